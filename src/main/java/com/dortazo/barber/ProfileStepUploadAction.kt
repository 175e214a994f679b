/*
 * Passes picked image URIs to upload and routes its results by the picking target: "header"
 * replaces the header URL, and any other value appends to the portfolio list.
 */
package com.dortazo.barber

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dortazo.core.net.BarberPhoto

/** Uploads picked images as the header or as portfolio photos. */
internal class ProfileStepUploadAction(
    private val context: Context,
    private val token: String,
    private val uris: List<Uri>,
    private val which: String,
    private val onError: (String) -> Unit,
    private val header: MutableState<String?>,
    private val photos: MutableState<List<BarberPhoto>>,
) {
    suspend fun run() {
        // The boolean is true only for the exact string "header", so "work" or anything else goes
        // to photos.
        upload(
            context, token, uris,
            which == "header",
            { header.value = it },
            { photos.value = photos.value + it },
            onError,
        )
    }
}
