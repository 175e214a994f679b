/*
 * Calls Api.deletePhoto with the token and the photo's id; RemovePhotoAction invokes it on
 * Dispatchers.IO.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberPhoto

/** Deletes one portfolio photo. */
internal class DeletePhotoCall(
    private val token: String,
    private val photo: BarberPhoto,
) {
    suspend operator fun invoke() = Api.deletePhoto(token, photo.id)
}
