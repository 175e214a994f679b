/*
 * Renders a dark full-screen confirmation view with a white check badge, a headline and a body
 * line centered above, and one primary button at the bottom. An outer column stacks two columns.
 * The top one takes the leftover height so its content centers while the button column keeps the
 * base of the screen. No state is held here, and the only outward action is the onOpen callback.
 */
package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortazo.core.R
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.inkDeep
import com.dortazo.core.ui.onDarkSoft
import com.dortazo.core.ui.screenPadding

// Finishing step of the onboarding wizard: shows the live title and body
// text with a button to open the app.
@Composable
fun DoneStep(onOpen: () -> Unit) {
    DarkSystemBars()
    Column(Modifier.fillMaxSize().background(inkDeep)) {
        // weight(1f) gives this column all height not used by the button column. Without it, the
        // button would sit right under the body text instead of at the screen's bottom.
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(screenPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The check icon is 36dp inside a 72dp circle, so it spans half the diameter. Its null
            // content description leaves the meaning to the text below.
            Surface(
                Modifier.size(72.dp),
                shape = CircleShape,
                color = Color.White,
            ) { Box(contentAlignment = Alignment.Center) { Icon(Icons.Filled.Check, null, tint = Color.Black, modifier = Modifier.size(36.dp)) } }
            Spacer(Modifier.height(Space.card))
            Text(stringResource(R.string.barber_liveTitle), style = MaterialTheme.typography.displaySmall, color = Color.White, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
            Spacer(Modifier.height(Space.snug))
            Text(stringResource(R.string.onboard_doneBody), style = MaterialTheme.typography.bodyLarge, color = onDarkSoft, textAlign = TextAlign.Center)
        }
        // navigationBarsPadding keeps the button clear of the system navigation bar before
        // Space.base is added. Each tap calls onOpen directly.
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(Space.base)) { PrimaryButton(stringResource(R.string.barber_go), onClick = onOpen) }
    }
}
