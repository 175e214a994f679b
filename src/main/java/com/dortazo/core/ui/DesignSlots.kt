/*
 * Keeps composable slot contents as single stored values, so every caller passes the same lambda
 * instance instead of building one inline.
 */
package com.dortazo.core.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dortazo.core.R

/**
 * Draws the rating_new string as a bold label in the accent colour, with its own padding so it can
 * sit inside a badge.
 */
@JvmField
internal val newRatingLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.rating_new),
        style = MaterialTheme.typography.labelMedium,
        color = accentText,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = Space.tight, vertical = 3.dp)
    )
}

/**
 * Empty row content: any slot given this draws nothing.
 */
@JvmField
internal val emptyRowContent: @Composable RowScope.() -> Unit = { }
