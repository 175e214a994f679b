/*
 * Deletes a portfolio photo via DeletePhotoCall on Dispatchers.IO, then drops it from the shared
 * photos list.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.BarberPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes a photo (api then local list). */
internal class RemovePhotoAction(
    private val photo: BarberPhoto,
    private val token: String,
    private val photos: MutableState<List<BarberPhoto>>,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { DeletePhotoCall(token, photo).invoke() }
        // Runs only if the delete did not throw; minus removes the first equal element and assigns
        // a new list.
        photos.value = photos.value - photo
    }
}
