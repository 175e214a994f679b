package com.dortazo.barber

import androidx.compose.runtime.MutableState

import com.dortazo.core.net.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitAccepting(
    token: String, v: Boolean,
    accepting: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    // Optimistic UI: the toggle already moved. On failure, snap back + show why.
    val r = withContext(Dispatchers.IO) { setAcceptingRequest(token, v) }
    if (r is Api.Result.Err) {
        // Reverts to !v, the state before the optimistic flip.
        accepting.value = !v
        error.value = r.message
    }
    // Cleared on success and failure alike; on Ok accepting stays at v.
    busy.value = false
}
