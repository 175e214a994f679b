package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.ProfilePatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal suspend fun saveProfile(
    name: MutableState<String>,
    city: MutableState<String>,
    header: MutableState<String>,
    bio: MutableState<String>,
    token: String,
    onNext: () -> Unit,
    onError: (String) -> Unit,
    busy: MutableState<Boolean>,
) {
    // Name and city are trimmed and a blank bio is sent as null, while the header URL goes out
    // exactly as typed.
    val patch =
        ProfilePatch(
            name = name.value.trim(),
            city = city.value.trim(),
            bio = bio.value.ifBlank { null },
            headerUrl = header.value,
        )
    val payload = Json.encodeToString(patch)
    // The request runs on the IO dispatcher; the callback for its result runs after it returns.
    when (val result = withContext(Dispatchers.IO) { Api.saveProfile(token, payload) }) {
        is Api.Result.Ok -> onNext()
        is Api.Result.Err -> onError(result.message)
    }
    // busy is cleared only after onNext or onError has run.
    busy.value = false
}
