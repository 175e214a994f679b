package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortazo.core.net.BarberPhoto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Portfolio strip. Removing a photo deletes it on the server right away. */
internal class ProfileStepWorkStrip(
    private val scope: CoroutineScope,
    private val token: String,
    private val photos: MutableState<List<BarberPhoto>>,
    private val picking: MutableState<String?>,
) {
    /**
     * This is the remove callback. Photos are matched by URL, so a duplicate URL deletes the first
     * match. An unknown URL does nothing.
     */
    private fun onPhotoPicked(url: String) {
        val photo = photos.value
            .firstOrNull { it.url == url } ?: return
        scope.launch { RemovePhotoAction(photo, token, photos).run() }
    }

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Keyed on scope and token so the callback stays the same across recompositions.
        val onPick: (String) -> Unit = remember(scope, token) {
            { url -> onPhotoPicked(url) }
        }
        PhotoStrip(
            urls      = photos.value.map { it.url },
            onAdd     = { picking.value = "work" },
            onRemove  = onPick,
        )
    }
}
