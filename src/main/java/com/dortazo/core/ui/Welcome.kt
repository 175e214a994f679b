/*
 * Shows a swipeable welcome carousel that steps through a list of cards and calls onDone when the
 * user skips or finishes. One remembered page index drives everything: the crossfaded art, the
 * title and body text, the indicator dots, the skip button's visibility and the main button's
 * label. The page changes only through horizontal drags or the main button, and is clamped to
 * 0..cards.lastIndex. The list must not be empty, because cards[page] is read with page starting
 * at 0.
 */
package com.dortazo.core.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dortazo.core.R

/** Background behind the card art. */
private val ArtGround = Color(0xFFDCF7FF)

/**
 * The page index is kept with remember, so it lives only as long as this composition. Pressing the
 * main button on the last card, or pressing skip, hands control back through onDone instead of
 * changing the page.
 */
@Composable
fun WelcomeCarousel(cards: List<WelcomeCard>, finishTitle: String, onDone: () -> Unit) {
    var page by remember { mutableIntStateOf(0) }
    Box(
        Modifier.fillMaxSize().background(inkDeep).pointerInput(cards.size) {
            // Each drag event is checked on its own: a delta below -30 px (leftward) moves
            // forward, above 30 moves back. The pointerInput key is cards.size, so the detector
            // restarts when the card count changes and the lastIndex bound stays current.
            detectHorizontalDragGestures { _, drag ->
                if (drag < -30 && page < cards.lastIndex) page++
                else if (drag > 30 && page > 0) page--
            }
        },
    ) {
        Column(
            Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    appName(),
                    color = Color.White,
                    fontFamily = wordmark,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.headlineMedium,
                )
                // The weighted spacer pushes the skip button to the trailing edge of the row.
                Spacer(Modifier.weight(1f))
                // Skip is hidden on the last card, where the main button already finishes.
                if (page < cards.lastIndex) {
                    TextButton(onDone) {
                        Text(stringResource(R.string.welcome_skip), color = Color.White.copy(alpha = 0.85f))
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            // Weight 1f gives the art box whatever height the text, dots and button leave over.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                // The lambda reads p rather than page, so the outgoing image keeps its own card
                // while it fades out.
                Crossfade(page, label = "welcome") { p ->
                    AsyncImage(
                        model = "https://cdn.example/photos/art/${cards[p].art}.svg",
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f)
                            .clip(RoundedCornerShape(28.dp)).background(ArtGround),
                    )
                }
            }
            Spacer(Modifier.height(28.dp))
            Text(
                cards[page].title,
                color = Color.White,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.displaySmall,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                cards[page].body,
                color = Color.White.copy(alpha = 0.85f),
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(22.dp))

            // The current page is drawn as a 22 dp pill and the others as 7 dp dots. For example,
            // three cards on page 1 give widths 7, 22 and 7, with 7 dp gaps.
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                cards.indices.forEach { i ->
                    Box(
                        Modifier.height(7.dp).width(if (i == page) 22.dp else 7.dp).background(
                            Color.White.copy(alpha = if (i == page) 1f else 0.35f), CircleShape,
                        ),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The button moves forward until the last index and then calls onDone. With a single
            // card, lastIndex is 0, so the first press finishes, the label shows finishTitle and
            // skip never appears.
            Button(
                onClick = { if (page < cards.lastIndex) page++ else onDone() },
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(27.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = brandAction, contentColor = Color.White,
                ),
            ) {
                Text(
                    if (page == cards.lastIndex) finishTitle else stringResource(R.string.welcome_next),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
