package com.dortazo.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

// Opens the web sign-in page in a Custom Tab.
fun openWebSignIn(context: Context, purpose: String) {
    // Any purpose other than "barber" opens the customer login.
    val path = if (purpose == "barber") "/barber/login" else "/login"
    // `native=android` marks the sign-in as started from the Android app.
    val url = "https://app.example$path?native=android"
    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
}

// Extracts a pending sign-in handoff code from an incoming intent, in either of
// two forms:
//
//  - A deep link: a VIEW intent whose data URI carries a non-blank `code` query parameter.
//
//  - The web simulator: an intent with extras isAppetize=true and a non-blank
//    handoff=<code>.
fun handoffCodeFrom(intent: Intent?): HandoffCode? {
    if (intent == null) return null

    // The simulator form is checked first, so an intent carrying both forms yields
    // fromWebSimulator = true.
    appetizeHandoffFrom(intent)?.let { return HandoffCode(it, fromWebSimulator = true) }

    if (intent.action == Intent.ACTION_VIEW) {
        // Only VIEW intents are read, and a missing or blank `code` gives null.
        intent.data?.getQueryParameter("code")?.takeIf { it.isNotBlank() }?.let {
            return HandoffCode(it, fromWebSimulator = false)
        }
    }
    return null
}

private fun appetizeHandoffFrom(intent: Intent): String? {
    // A handoff extra without isAppetize=true is ignored.
    if (!intent.getBooleanExtra("isAppetize", false)) return null
    return intent.getStringExtra("handoff")?.takeIf { it.isNotBlank() }
}
