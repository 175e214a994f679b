/*
 * Shows an empty-state icon tinted with accentText.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.accentText

@Composable
internal fun EmptyStateIcon(icon: ImageVector) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .padding(Space.snug)
            .size(26.dp),
        tint = accentText
    )
}
