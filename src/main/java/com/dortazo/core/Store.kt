/*
 * Persists the sign-in token and the welcome flag in the app's private "fade" preferences. Reads
 * go straight to the preferences, and writes use `apply`, so they are saved in the background.
 * Assigning null to `barberToken` stores a null string, which later reads back as null.
 */
package com.dortazo.core

import android.content.Context

/** What the app keeps across starts, in its private preferences. */
class Store(context: Context) {
    /**
     * Uses the application context, so a Store made from a screen does not hold on to that screen.
     */
    private val prefs = context.applicationContext.getSharedPreferences("fade", Context.MODE_PRIVATE)

    /** The signed-in barber's session token; null when signed out. */
    var barberToken: String?
        get() = prefs.getString("barber_token", null)
        set(value) = prefs.edit().putString("barber_token", value).apply()

    /** Whether the welcome cards were already shown on this device. */
    var welcomeSeen: Boolean
        get() = prefs.getBoolean("welcome_seen", false)
        set(value) = prefs.edit().putBoolean("welcome_seen", value).apply()
}
