/*
 * Deletes one service off the main thread, then calls servicesStepReload to refresh the shared
 * services state.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes a service then reloads the list. */
internal class DeleteServiceAndReloadAction(
    private val token: String,
    private val service: Service,
    private val services: MutableState<List<Service>>,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { DeleteServiceCall(token, service).invoke() }
        // Reached only after the delete returns; if the delete throws, run stops and no reload
        // happens.
        servicesStepReload(token, services)
    }
}
