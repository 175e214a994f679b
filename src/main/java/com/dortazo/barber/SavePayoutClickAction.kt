/*
 * Packs the payout form's state holders, callbacks, scope and token into a click object that runs
 * onSavePayoutClick with them.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Click action that forwards the payout form to [onSavePayoutClick]. */
class SavePayoutClickAction(
    val scope: CoroutineScope,
    val onFinish: () -> Unit,
    val onError: (String) -> Unit,
    val phone: MutableState<String>,
    val method: MutableState<String>,
    val bank: MutableState<String>,
    val branch: MutableState<String>,
    val account: MutableState<String>,
    val holder: MutableState<String>,
    val taxId: MutableState<String>,
    val email: MutableState<String>,
    val token: String,
) : () -> Any? {

    /**
     * The state holders themselves are passed, so the handler reads the form as it stands at click
     * time.
     */
    override fun invoke(): Any? {
        // The argument order must match onSavePayoutClick; most fields are MutableState<String>,
        // so a swap would still compile.
        return onSavePayoutClick(scope, onFinish, onError, phone, method, bank, branch, account, holder, taxId, email, token)
    }
}
