/*
 * Turns the payout form into a PayoutBody, encodes it as JSON and saves it through Api.savePayout
 * on the IO dispatcher, then calls onFinish on success or onError with the message.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.PayoutBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Builds the payout body from the form, sends it and reports the outcome. */
internal suspend fun submitPayout(
    onFinish: () -> Unit,
    onError: (String) -> Unit,
    phone: MutableState<String>,
    method: MutableState<String>,
    bank: MutableState<String>,
    branch: MutableState<String>,
    account: MutableState<String>,
    holder: MutableState<String>,
    taxId: MutableState<String>,
    email: MutableState<String>,
    token: String,
) {
    // Blank optional fields are sent as null.
    val phoneOrNull = phone.value.ifBlank { null }
    // Any method value other than exactly "bank", such as "" or "Bank", sends a PayPal body.
    val body = if (method.value == "bank") {
        // Only taxId and phone become null when blank; bank, branch, account and holder are sent
        // as typed, even empty.
        PayoutBody("bank", bank.value, branch.value, account.value, holder.value, taxId.value.ifBlank { null }, phone = phoneOrNull)
    } else {
        PayoutBody("paypal", email = email.value, phone = phoneOrNull)
    }
    val payload = Json.encodeToString(body)
    // Callbacks run after withContext returns to the caller's context.
    val result = withContext(Dispatchers.IO) { Api.savePayout(token, payload) }
    when (result) {
        is Api.Result.Ok -> {
            onFinish()
        }
        is Api.Result.Err -> {
            onError(result.message)
        }
    }
}
