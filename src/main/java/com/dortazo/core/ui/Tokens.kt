/*
 * Defines the spacing and corner scales and the palette shape shared by the UI, plus the shekel
 * formatter. `shekels` shows whole amounts without decimals and anything else with two: 4505 gives
 * "₪45.05" and -4550 gives "₪-45.50".
 */
package com.dortazo.core.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.Locale

/** One mode's palette; [lightColors] and [darkColors] in Theme.kt fill every field. */
data class FadeColors(
    val background: Color,
    val surface: Color,
    val surfaceSunken: Color,
    val separator: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val accentText: Color,
    val brandTint: Color,
    val mintText: Color,
    val mintTint: Color,
    val dangerText: Color,
    val isDark: Boolean,
)

/** Spacing scale, smallest first. */
object Space {
    val hair = 4.dp
    val tight = 8.dp
    val snug = 12.dp
    val base = 16.dp
    /**
     * `standard` has the same 16 dp as `base`.
     */
    val standard = 16.dp
    val card = 20.dp
    /**
     * `page` has the same 20 dp as `card`.
     */
    val page = 20.dp
    val screen = 24.dp
    val section = 32.dp
}

/** Corner radii. */
object Radius {
    val field = 12.dp
    val chip = 16.dp
    val card = 20.dp
    /**
     * The largest radius on the scale, for bottom sheets.
     */
    val sheet = 28.dp
}

/** Agorot as shekels: 4500 -> "₪45", 4550 -> "₪45.50". */
fun shekels(agorot: Int): String =
    if (agorot % 100 == 0) "₪${agorot / 100}" else String.format(Locale.US, "₪%.2f", agorot / 100.0)
