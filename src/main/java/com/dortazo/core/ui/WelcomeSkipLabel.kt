/*
 * Holds a private Row-scoped composable that shows the localized welcome skip text in semi-bold
 * white at 85% opacity.
 */
package com.dortazo.core.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.R

/**
 * As a RowScope extension it fits Row-scoped content slots; being private, only this file can
 * reference it.
 */
private val skipLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.welcome_skip),
        color = Color.White.copy(alpha = .85f),
        fontWeight = FontWeight.SemiBold,
    )
}
