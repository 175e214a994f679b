/*
 * Draws the add-photo tile of a lazy row: a tinted 82 dp surface, the same size as the photo
 * tiles, whose click runs the caller's onAdd.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortazo.core.ui.brand
import com.dortazo.core.ui.brandTint

@Composable
internal fun LazyItemScope.AddTileContent(onAdd: () -> Unit, tile: RoundedCornerShape) {
    Surface(onClick = onAdd, shape = tile, modifier = Modifier.size(82.dp), color = brandTint) {
        // The null content description leaves the 20 dp camera icon without its own accessibility
        // label.
        Icon(Icons.Filled.PhotoCamera, null, tint = brand, modifier = Modifier.size(20.dp))
    }
}
