package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dortazo.core.R
import com.dortazo.core.openWebSignIn
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.appName
import com.dortazo.core.ui.brand
import com.dortazo.core.ui.inkDeep
import com.dortazo.core.ui.onDark
import com.dortazo.core.ui.onDarkMuted
import com.dortazo.core.ui.onDarkSoft
import com.dortazo.core.ui.screenPadding
import com.dortazo.core.ui.wordmark
import kotlinx.coroutines.launch

/** Onboarding steps: welcome → sign in → two-factor → prep. */
private enum class Step { Welcome, SignIn, TwoFactor, Prep }

/** One bullet line of the sign-in screen's list of reasons. */
@Composable
private fun BarberReason(s: String) = Row(
    Modifier.widthIn(max = 340.dp),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
) {
    // Top alignment keeps the bullet beside the first line when a reason wraps.
    Text("✂", color = brand, style = MaterialTheme.typography.bodyMedium)
    Text(s, color = onDarkSoft, style = MaterialTheme.typography.bodyMedium)
}

/**
 * The clip and the border use the same 16.dp corner shape, so the border follows the clipped edge.
 */
@Composable
private fun BarberPhoto(label: String, brush: Brush, modifier: Modifier) = Box(
    modifier
        .clip(RoundedCornerShape(16.dp))
        .background(brush)
        .border(1.dp, Color.White.copy(0.10f), RoundedCornerShape(16.dp)),
    contentAlignment = Alignment.BottomStart,
) {
    // The uppercased label sits at the bottom-start corner over the brush.
    Text(
        label.uppercase(),
        color = Color.White,
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.padding(8.dp),
    )
}

/**
 * The background and the border share one corner shape, so the fill never shows past the outline.
 */
@Composable
private fun FlashCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) = Column(
    modifier
        .background(flashSurface, RoundedCornerShape(16.dp))
        .border(1.dp, flashBorder, RoundedCornerShape(16.dp))
        .padding(10.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = content,
)

/** Flash card in the prep flow; posts a design title to the portfolio. */
@Composable
private fun ColumnScope.PrepFlashCard(haptics: HapticFeedback) {
    // Remembered state lives only while the card is composed and is not restored after leaving it.
    var title by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    var posted by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf(false) }
    // Tied to this card's composition, so leaving it cancels a post that is still running.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    FrostStyleCard {
        Text("FLASH", color = onDark, style = MaterialTheme.typography.labelLarge)
        Text(
            "A 9-image wall needs 9 designs — post a flash or two now.",
            color = onDarkSoft,
            style = MaterialTheme.typography.bodySmall,
        )
        // Once a post succeeds, the field and button are replaced by the confirmation for as long
        // as this card stays in composition.
        if (posted != null) {
            Text("Posted ✓ — \"$posted\"", color = brand, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.bodyMedium)
        } else {
            // Darker inset field on the raised card.
            TextField(
                value = title,
                onValueChange = { title = it; error = false },
                placeholder = { Text("e.g. Burst fade", color = onDarkMuted) },
                singleLine = true,
                shape = Shapes.small,
                colors = darkField(),
                modifier = Modifier.fillMaxWidth(),
            )
            // Stays visible until the title is edited or Post is tapped again, since both clear
            // error.
            if (error) {
                Text("Couldn't post — tap Post to try again.", color = onDarkSoft, style = MaterialTheme.typography.labelMedium)
            }
            // The click guard repeats the enabled check, so a second tap landing before
            // recomposition cannot start a second post while one is in flight.
            Button(
                onClick = {
                    if (title.isBlank() || submitting) return@Button
                    Haptics.lightTap(haptics)
                    submitting = true
                    error = false
                    scope.launch {
                        // A false result sets error and keeps the field and its text for a retry.
                        val ok = CloudClient.portfolioPost(title)
                        // Cleared before the result is checked, so a failed post re-enables the
                        // button for a retry.
                        submitting = false
                        // The untrimmed title is sent, but the trimmed one is shown once the post
                        // succeeds.
                        if (ok) posted = title.trim() else error = true
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = Shapes.small,
                enabled = title.isNotBlank() && !submitting,
                colors = ButtonDefaults.buttonColors(containerColor = brand, contentColor = onBrand),
                contentPadding = PaddingValues(8.dp),
            ) {
                // The label switches to "Posting…" while the button is disabled during the
                // request.
                Text(if (submitting) "Posting…" else "Post", fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

@Composable
fun SignInStep(onUseAccessCode: () -> Unit) {
    val ctx = LocalContext.current
    DarkSystemBars()
    Column(
        Modifier.fillMaxSize().background(inkDeep),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) takes all remaining height, which pins the button column to the bottom of the
        // screen.
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(screenPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(appName(), color = Color.White, fontWeight = FontWeight.Black, fontFamily = wordmark, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(Space.tight))
            Text(stringResource(R.string.barber_tagline), color = brand, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(Space.section))

            // Capped at the same 340.dp as each reason row, so the bullets line up on wide
            // screens.
            Column(Modifier.widthIn(max = 340.dp), verticalArrangement = Arrangement.spacedBy(Space.base), horizontalAlignment = Alignment.Start) {
                BarberReason(stringResource(R.string.bsignin_why1))
                BarberReason(stringResource(R.string.bsignin_why2))
                BarberReason(stringResource(R.string.bsignin_why3))
            }

            Spacer(Modifier.height(Space.section))
            Text(stringResource(R.string.signin_methods), color = onDarkSoft, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        }
        // navigationBarsPadding keeps the buttons clear of the system navigation bar.
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(Space.base),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            // Sign-in continues in a web flow, with "barber" passed through unchanged.
            PrimaryButton(
                stringResource(R.string.signin_continue),
                onClick = { openWebSignIn(ctx, "barber") },
            )
            TextButton(onClick = onUseAccessCode, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.signin_use_code))
            }
        }
    }
}
