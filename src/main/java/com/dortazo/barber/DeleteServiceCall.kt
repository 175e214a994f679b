/*
 * Calls Api.deleteService with the token and the service's id; DeleteServiceAndReloadAction
 * invokes it on Dispatchers.IO.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Service

/** Deletes one service by id. */
internal class DeleteServiceCall(
    private val token: String,
    private val service: Service,
) {
    suspend operator fun invoke() = Api.deleteService(token, service.id)
}
