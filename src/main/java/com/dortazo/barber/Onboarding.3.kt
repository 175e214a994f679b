package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortazo.core.R
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.inkDeep
import com.dortazo.core.ui.onDarkLine
import com.dortazo.core.ui.onDarkSoft

// Draws the step bar: a row of circular markers, one per step, each with its label,
// where completed steps show a check mark and the current step is highlighted.
@Composable
fun StepBar(
    step: Step,
    state: OnboardingState?,
) {
    // Order here sets the left-to-right order of markers. Each done flag is false while state or
    // its steps is still null, because of the == true check.
    val items = listOf(
        Triple(stringResource(R.string.barber_step_prices), Step.Services, state?.steps?.services == true),
        Triple(
            stringResource(R.string.tab_profile),
            Step.Profile,
            state?.steps?.profile == true,
        ),
        Triple(stringResource(R.string.barber_step_payouts), Step.Payout, state?.steps?.payout == true),
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Each item gets weight(1f), so the three columns share the width equally whatever their
        // label length.
        items.forEach { (label, itemStep, done) ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Space.tight),
                modifier = Modifier.weight(1f),
            ) {
                // A done step is filled white with a zero-width border, so its ring colour never
                // shows; only pending steps draw the 2dp ring, white when current.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(if (done) Color.White else Color.Transparent)
                        .border(
                            width = if (done) 0.dp else 2.dp,
                            color = if (step == itemStep) Color.White else onDarkLine,
                            shape = CircleShape,
                        ),
                ) {
                    if (done) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = inkDeep,
                        )
                    }
                }
                // One line with ellipsis keeps a long label from wrapping and changing the bar's
                // height; the current step is marked by colour and weight.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (step == itemStep) Color.White else onDarkSoft,
                    fontWeight = if (step == itemStep) FontWeight.Black else FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
