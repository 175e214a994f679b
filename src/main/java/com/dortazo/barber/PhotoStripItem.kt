/*
 * Renders one photo of a lazy strip, picked by index from the url list, as an 82 dp cropped tile
 * with a circular close button over its top-end corner. Clicking the button calls onRemove with
 * that tile's url through a remembered RemoveCallback.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.surface

@Composable
internal fun LazyItemScope.PhotoStripItem(index: Int, items: List<String>, tile: RoundedCornerShape, onRemove: (String) -> Unit) {
    // The index must lie within items; this one url feeds both the image and the removal.
    val url = items[index]
    // Photo tile with a small remove button in the top-end corner.
    Box {
        AsyncImage(model = url, contentDescription = null, modifier = Modifier.size(82.dp).clip(tile), contentScale = ContentScale.Crop)
        // Keyed on onRemove and url, so the callback is rebuilt when either changes and a
        // different url at this index gets its own callback.
        val onClick = remember(onRemove, url) { RemoveCallback(onRemove, url) }
        Surface(onClick = onClick, shape = CircleShape, color = surface, shadowElevation = 2.dp, modifier = Modifier.align(Alignment.TopEnd).padding(Space.hair).size(24.dp)) { Icon(Icons.Filled.Close, null, tint = inkSoft, modifier = Modifier.size(12.dp)) }
    }
}
