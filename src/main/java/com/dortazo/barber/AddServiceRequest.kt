/*
 * Bundles a token and payload so that invoking it suspends on Api.addService and returns that
 * call's result.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Simple
import kotlinx.coroutines.CoroutineScope

class AddServiceRequest(
    private val token: String,
    private val payload: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Api.Result<Simple> =
        Api.addService(token, payload)
}
