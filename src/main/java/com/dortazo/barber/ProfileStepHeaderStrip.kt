/*
 * Shows the header photo in a PhotoStrip; adding sets picking to "header", and removing only
 * clears the local header value.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Header photo (at most one). */
internal class ProfileStepHeaderStrip(
    private val header: MutableState<String?>,
    private val picking: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // A null header becomes an empty list, so the strip shows zero or one URL.
        PhotoStrip(
            urls      = header.value?.let { listOf(it) } ?: emptyList(),
            onAdd     = { picking.value = "header" },
            onRemove  = { header.value = null },
        )
    }
}
