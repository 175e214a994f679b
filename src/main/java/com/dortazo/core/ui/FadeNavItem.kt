/*
 * Wraps Material 3's NavigationBarItem in the app's colours, so every tab looks alike. The
 * selected tab uses brandAction on a brandTint indicator with a bold label, and the others use
 * inkSoft with a medium label.
 */
package com.dortazo.core.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight

/** One item of the bottom navigation bar. */
@Composable
fun RowScope.FadeNavItem(selected: Boolean, onClick: () -> Unit, icon: ImageVector, label: String) {
    // The icon has no content description, so accessibility services announce the tab by its label
    // text.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = { Icon(icon, contentDescription = null) },
        label = { Text(label, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium) },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = brandAction,
            selectedTextColor = brandAction,
            indicatorColor = brandTint,
            unselectedIconColor = inkSoft,
            unselectedTextColor = inkSoft,
        ),
    )
}
