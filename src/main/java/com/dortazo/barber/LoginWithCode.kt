/*
 * Checks a login code by running meRequest on the IO dispatcher, then reports success through
 * onLoggedIn or failure by setting error to badCode.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState

import com.dortazo.core.net.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loginWithCode(
    code: String,
    badCode: String,
    onLoggedIn: (String) -> Unit,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    val r = withContext(Dispatchers.IO) { meRequest(code) }
    when (r) {
        is Api.Result.Ok -> onLoggedIn(code)
        is Api.Result.Err -> error.value = badCode
    }
    // Reached after either branch, so busy clears on success and on error alike.
    busy.value = false
}
