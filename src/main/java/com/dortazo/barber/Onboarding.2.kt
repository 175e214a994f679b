package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.screenPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun launchFirstAction(
    scope: CoroutineScope, token: String,
    error: MutableState<String?>, state: MutableState<OnboardingState?>,
) {
    scope.launch { onboardingFirstAction(token, error, state) }
}
private fun launchSecondAction(
    scope: CoroutineScope, token: String,
    error: MutableState<String?>, state: MutableState<OnboardingState?>,
) {
    scope.launch { onboardingSecondAction(token, error, state) }
}
private fun launchThirdAction(
    scope: CoroutineScope, busy: MutableState<Boolean>,
    error: MutableState<String?>, token: String,
    state: MutableState<OnboardingState?>,
) {
    // Busy is set and the old error cleared before launching, so the next recomposition already
    // shows the busy state and no stale error. The first two launchers leave busy and error as
    // they are.
    busy.value = true; error.value = null
    scope.launch { onboardingThirdAction(token, state, error, busy) }
}

/**
 * The wizard's step layout: a header with back action and step indicator,
 * the step's scrollable content, and a pinned bar with the error, the
 * primary action and an optional secondary action.
 */
@Composable
fun WizardStep(
    step: Step,
    state: OnboardingState?,
    error: String?,
    primary: String,
    primaryEnabled: Boolean,
    onPrimary: () -> Unit,
    onBack: (() -> Unit)? = null,
    secondary: String? = null,
    onSecondary: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BarberHeader(
            stringResource(R.string.barber_joinTitle),
            onBack = onBack,
            trailing = { StepBar(step, state) },
        )
        // weight(1f) gives this column only the height left between the header and the pinned bar.
        // That bounded height is what lets verticalScroll work, and it keeps the bar on screen
        // however long the content is.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(screenPadding),
            verticalArrangement = Arrangement.spacedBy(Space.section),
            horizontalAlignment = Alignment.Start,
            content = content,
        )
        PinnedBar {
            // The spacer sits inside this branch, so there is no gap above the primary button when
            // there is no error.
            if (error != null) {
                Text(error, color = danger, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(Space.tight))
            }
            PrimaryButton(primary, onPrimary, enabled = primaryEnabled)
            // The secondary button appears only when both the label and the handler are given.
            // Either one alone shows nothing.
            if (secondary != null && onSecondary != null) {
                TextButton(onClick = onSecondary, modifier = Modifier.fillMaxWidth()) {
                    Text(secondary)
                }
            }
        }
    }
}
