/*
 * Sends the job's status change on the IO dispatcher, then writes the outcome into caller-owned
 * Compose state: the new status on success, or the server's message in error on failure.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdvanceJobTask(
    private val nextStatus: String,
    private val token: String,
    private val job: BarberJob,
    private val status: MutableState<String>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = withContext(
            Dispatchers.IO
        ) { Api.advance(token, job.id, nextStatus) }
        when (res) {
            is Api.Result.Ok -> status.value = nextStatus
            is Api.Result.Err -> error.value = res.message
        }
        // Runs after either branch, so busy is reset whether the call returned Ok or Err.
        busy.value = false
    }
}
