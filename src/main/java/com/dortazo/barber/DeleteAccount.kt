package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Deletes the account and signs out on success; otherwise shows the error.
private suspend fun deleteAccountAndSignOut(
    token: String,
    onSignOut: () -> Unit,
    deleteError: MutableState<String?>,
) {
    // Sign-out happens only after the server confirms deletion; on Err only deleteError is set.
    when (val r = withContext(Dispatchers.IO) { Api.deleteAccount(token) }) {
        is Api.Result.Ok -> onSignOut()
        is Api.Result.Err -> deleteError.value = r.message
    }
}
