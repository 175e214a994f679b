/*
 * Draws a small, centred, brand-coloured spinner inside the app's card while content loads.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortazo.core.ui.FadeCard
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.brandAction

/** A card holding a spinner while a list loads. */
@Composable
internal fun LoadingPlate() {
    FadeCard {
        Box(Modifier.fillMaxWidth().padding(Space.card), contentAlignment = Alignment.Center) {
            // A 24 dp size with a 2 dp stroke keeps the spinner compact inside the card padding.
            CircularProgressIndicator(color = brandAction, strokeWidth = 2.dp, modifier = Modifier.size(24.dp))
        }
    }
}
