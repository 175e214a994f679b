package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun servicesStepReload(token: String, state: MutableState<List<Service>>) {
    val result = withContext(Dispatchers.IO) { Api.services(token) }
    // Any non-Ok result keeps the previously shown services list unchanged.
    if (result is Api.Result.Ok) state.value = result.value.services
}
