package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.ServedCities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the chosen cities, reloads them on success and clears the busy flag either way.
private suspend fun saveCities(
    token: String,
    chosen: MutableState<Set<String>>,
    saved: MutableState<Boolean>,
    data: MutableState<ServedCities?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    when (val r = withContext(Dispatchers.IO) { Api.saveServedCities(token, chosen.value) }) {
        is Api.Result.Ok -> { saved.value = true; loadCities(token, data, chosen) }
        is Api.Result.Err -> error.value = r.message
    }
    // Runs after either branch; on success only once loadCities returns, so the busy flag stays
    // set through the reload as well.
    busy.value = false
}

// Loads the served cities and seeds the selection from them; on Err both are left as they were.
private suspend fun loadCities(token: String, data: MutableState<ServedCities?>, chosen: MutableState<Set<String>>) {
    val r = withContext(Dispatchers.IO) { Api.servedCities(token) }
    if (r is Api.Result.Ok) {
        data.value = r.value
        chosen.value = r.value.cities.map { it.city }.toSet()
    }
}
