/*
 * A suspend function object that, when invoked, asks Api.advance to move this job to nextStatus
 * using the token, and returns that result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberJob
import com.dortazo.core.net.Simple
import kotlinx.coroutines.CoroutineScope

internal class AdvanceJob(
    private val token: String,
    private val job: BarberJob,
    private val nextStatus: String
) : suspend (CoroutineScope) -> Api.Result<Simple> {
    override
    suspend fun invoke(scope: CoroutineScope): Api.Result<Simple> = Api.advance(token, job.id, nextStatus)
}
