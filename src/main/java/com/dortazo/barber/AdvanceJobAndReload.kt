/*
 * Moves a job to its next status on the server, then reloads that day's bookings, reporting
 * through the caller's state.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState

import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberJob

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun advanceJobAndReload(
    token: String, job: BarberJob, nextStatus: String, date: String,
    jobs: MutableState<List<BarberJob>>, stepError: MutableState<String>,
    stepBusy: MutableState<Boolean>
) {
    val res = withContext(Dispatchers.IO) { Api.advance(token, job.id, nextStatus) }
    // On failure, skips the reload but still clears the busy flag before returning.
    if (res is Api.Result.Err) { stepError.value = res.message; stepBusy.value = false; return }
    val fresh = withContext(Dispatchers.IO) { Api.day(token, date) }
    // A failed reload keeps the old list and sets no error.
    if (fresh is Api.Result.Ok) jobs.value = fresh.value.bookings
    stepBusy.value = false
}
