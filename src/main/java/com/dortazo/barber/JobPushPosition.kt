/*
 * A suspend function object that sends the pair's first and second values for this job through
 * Api.pushPosition, with null as the last argument, and returns the result.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberJob
import com.dortazo.core.net.Simple
import kotlinx.coroutines.CoroutineScope

internal class JobPushPosition(
    private val token: String,
    private val job: BarberJob,
    private val here: Pair<Double, Double>
) : suspend (CoroutineScope) -> Api.Result<Simple> {
    override
    suspend fun invoke(scope: CoroutineScope): Api.Result<Simple> =
        Api.pushPosition(token, job.id, here.first, here.second, null)
}
