/*
 * Shows one text message inside a fading card as a single lazy-list item, drawn in the danger
 * color with body-medium type.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortazo.core.ui.FadeCard
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.danger

internal class MessageItem(
    private val message: String,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        FadeCard {
            // Padding by Space.card keeps the text inset from the card's edges.
            Text(
                message,
                modifier = Modifier.padding(Space.card),
                style = MaterialTheme.typography.bodyMedium,
                color = danger,
            )
        }
    }
}
