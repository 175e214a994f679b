package com.dortazo.core.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortazo.core.R

/**
 * The brand palette.
 *
 *  - [brand] / [inkDeep]: the canvas ramp.
 *  - [brandAction] / [BrandActionDeep]: the action ramp (primary fills).
 *  - [amber]: the accent.
 */
val brand = Color(0xFF00A3EC)           // canvas ramp
/**
 * These brand constants ignore the mode. schemeFor uses brand and brandAction as-is for dark and
 * light alike.
 */
val inkDeep = Color(0xFF151727)         // canvas ramp, deep end
val brandAction = Color(0xFF007BB3)     // action ramp: primary fills
val BrandActionDeep = Color(0xFF006592) // action ramp, deep end
val amber = Color(0xFFFEA90D)           // accent

/**
 * Every field must be set in both palettes. isDark picks the Material base in schemeFor and the
 * Apple button colors.
 */
private val lightColors = FadeColors(
    background = Color(0xFFF6F6F6),
    surface = Color(0xFFFFFFFF),
    surfaceSunken = Color(0xFFF2F3F5),
    separator = Color(0xFFEDEDEF),
    textPrimary = Color(0xFF202125),
    textSecondary = Color(0xFF5D626B),
    accentText = Color(0xFF006592),
    brandTint = Color(0xFFDCF7FF),
    mintText = Color(0xFF202125),
    mintTint = Color(0xFFEEF0F3),
    dangerText = Color(0xFFB3261E),
    isDark = false,
)

private val darkColors = FadeColors(
    background = Color(0xFF0E0F1A),
    surface = Color(0xFF191B29),
    surfaceSunken = Color(0xFF212436),
    separator = Color(0xFF2E3247),
    textPrimary = Color(0xFFF2F4F8),
    textSecondary = Color(0xFF969CAD),
    accentText = Color(0xFF54C8F5),
    brandTint = Color(0xFF0F3242),
    mintText = Color(0xFFE9EDF2),
    mintTint = Color(0xFF232A34),
    dangerText = Color(0xFFFF9C9C),
    isDark = true,
)

/** The extras accessor: read one token, get exactly the color the mode needs. */
val LocalFadeColors = staticCompositionLocalOf { lightColors }

// Rubik, a variable font: one binary for all five weights via the `wght`
// axis.
val Rubik = FontFamily(
    Font(R.font.rubik, FontWeight.Normal,
        variationSettings = FontVariation.Settings(FontVariation.weight(400))),
    Font(R.font.rubik, FontWeight.Medium,
        variationSettings = FontVariation.Settings(FontVariation.weight(500))),
    Font(R.font.rubik, FontWeight.SemiBold,
        variationSettings = FontVariation.Settings(FontVariation.weight(600))),
    Font(R.font.rubik, FontWeight.Bold,
        variationSettings = FontVariation.Settings(FontVariation.weight(700))),
    Font(R.font.rubik, FontWeight.Black,
        variationSettings = FontVariation.Settings(FontVariation.weight(900))),
)

// Baloo 2, same mechanics, for the wordmark alone.
val wordmark = FontFamily(
    Font(R.font.baloo2, FontWeight.ExtraBold,
        variationSettings = FontVariation.Settings(FontVariation.weight(800))),
)

/**
 * The app's display name: the launcher label of this build, remembered per
 * context.
 */
@Composable
fun appName(): String {
    val context = LocalContext.current
    // Keyed on the context, so the label is loaded once per context and read again only when the
    // context changes.
    return remember(context) {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}

// One family for every text style: Rubik paints the whole app, and Baloo 2
// stays the wordmark's alone.
private val typography = Typography().let { type ->
    fun withFamily(s: TextStyle) = s.copy(fontFamily = Rubik)
    // copy keeps every Material default, such as weight and line height, and changes only the
    // family. Just displayMedium (40sp), titleLarge (20sp) and bodyLarge (16sp) also get a new
    // size.
    type.copy(
        displayLarge = withFamily(type.displayLarge),
        displayMedium = withFamily(type.displayMedium).copy(fontSize = 40.sp),
        displaySmall = withFamily(type.displaySmall),
        headlineLarge = withFamily(type.headlineLarge),
        headlineMedium = withFamily(type.headlineMedium),
        headlineSmall = withFamily(type.headlineSmall),
        titleLarge = withFamily(type.titleLarge).copy(fontSize = 20.sp),
        titleMedium = withFamily(type.titleMedium),
        titleSmall = withFamily(type.titleSmall),
        bodyLarge = withFamily(type.bodyLarge).copy(fontSize = 16.sp),
        bodyMedium = withFamily(type.bodyMedium),
        bodySmall = withFamily(type.bodySmall),
        labelLarge = withFamily(type.labelLarge),
        labelMedium = withFamily(type.labelMedium),
        labelSmall = withFamily(type.labelSmall),
    )
}

// Mode-aware color tokens, read from [LocalFadeColors].
val ink: Color @Composable get() = LocalFadeColors.current.textPrimary
/**
 * Like every token here, this getter can be read only during composition and follows whichever
 * palette FadeTheme provides.
 */
val inkSoft: Color @Composable get() = LocalFadeColors.current.textSecondary

val cloud: Color @Composable get() = LocalFadeColors.current.background
val sunken: Color @Composable get() = LocalFadeColors.current.surfaceSunken

// The hairline: separators.
val line: Color @Composable get() = LocalFadeColors.current.separator

val brandTint: Color @Composable get() = LocalFadeColors.current.brandTint

val mint: Color @Composable get() = LocalFadeColors.current.mintText
val mintTint: Color @Composable get() = LocalFadeColors.current.mintTint

val danger: Color @Composable get() = LocalFadeColors.current.dangerText

val surface: Color @Composable get() = LocalFadeColors.current.surface

val accentText: Color @Composable get() = LocalFadeColors.current.accentText

/** The Material color scheme our palette paints onto, so component defaults
 *  follow it. */
private fun schemeFor(c: FadeColors): ColorScheme {
    // Starting from the mode's Material defaults keeps every role not overridden below, such as
    // tertiary, matched to light or dark.
    val base = if (c.isDark) darkColorScheme() else lightColorScheme()
    // primary and secondary use the fixed brand colors in both modes. The surfaceContainer roles
    // are set to palette colors, so components that fill with them show the palette rather than
    // Material's defaults.
    return base.copy(
        primary = brandAction,
        onPrimary = Color.White,
        secondary = brand,
        background = c.background,
        onBackground = c.textPrimary,
        surface = c.surface,
        onSurface = c.textPrimary,
        surfaceVariant = c.surfaceSunken,
        onSurfaceVariant = c.textSecondary,
        outline = c.separator,
        error = c.dangerText,
        onError = if (c.isDark) Color(0xFF0E0F1A) else Color.White,
        surfaceContainerLowest = c.surface,
        surfaceContainerLow = c.background,
        surfaceContainerHigh = c.surface,
        surfaceContainerHighest = c.surface,
        surfaceDim = c.surface,
    )
}

/** The app's theme root. [darkTheme] is off by default. */
@Composable
fun FadeTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // Outside FadeTheme, LocalFadeColors falls back to lightColors, so tokens read there are
    // always light.
    val colors = if (darkTheme) darkColors else lightColors
    // The palette wraps MaterialTheme so content sees both. Because the local is static, switching
    // modes recomposes the whole subtree below.
    CompositionLocalProvider(LocalFadeColors provides colors) {
        MaterialTheme(
            colorScheme = schemeFor(colors),
            typography = typography,
            content = content,
        )
    }
}

/** The Apple button's two colors: a dark sheet gets a white button with
 *  black content, a light sheet gets a black button with white content. */
val AppleButtonBackground: Color
    /**
     * Follows the isDark of the provided palette, not the system setting. The foreground getter
     * below is its exact inverse.
     */
    @Composable get() = if (LocalFadeColors.current.isDark) Color.White else Color.Black
val AppleButtonForeground: Color
    @Composable get() = if (LocalFadeColors.current.isDark) Color.Black else Color.White
