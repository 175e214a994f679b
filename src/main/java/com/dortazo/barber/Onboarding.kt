package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dortazo.core.net.Api
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.ui.cloud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The barber onboarding flow: sign in, services, profile, payout. */

private enum class Step { SignIn, Services, Profile, Payout, Done }

@Composable
fun Onboarding(token: String?, onFinished: () -> Unit, onUseAccessCode: () -> Unit) {
    // The step is remembered without a key, so a later change of token does not move it.
    var step by remember { mutableStateOf(if (token != null) Step.Services else Step.SignIn) }
    var state by remember { mutableStateOf<OnboardingState?>(null) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    suspend fun refresh() {
        if (token == null) return
        // A failed result leaves the last good state in place and sets no error.
        val r = withContext(Dispatchers.IO) { Api.onboarding(token) }
        if (r is Api.Result.Ok) state = r.value
    }
    // Keyed on token, so a new token cancels the running load and fetches again.
    LaunchedEffect(token) { refresh() }

    Box(Modifier.fillMaxSize().background(cloud), contentAlignment = Alignment.TopStart) {
        when (step) {
            Step.SignIn -> SignInStep(onUseAccessCode)

            Step.Services -> ServicesStep(
                token = token.orEmpty(),
                state = state,
                travelFeeAgorot = state?.travelFeeAgorot ?: 4500,
                error = error,
                onContinue = {
                    scope.launch {
                        refresh()
                        // The step advances even when the refresh failed, so the next step may see
                        // the earlier state.
                        step = Step.Profile
                    }
                },
            )

            Step.Profile -> ProfileStep(
                token = token.orEmpty(),
                state = state,
                profile = state?.profile,
                error = error,
                onBack = { error = null; step = Step.Services },
                onContinue = {
                    scope.launch {
                        refresh()
                        step = Step.Payout
                    }
                },
                onError = { error = it },
            )

            // The last step: finishing it completes onboarding.
            Step.Payout -> {
                // Only ask for a phone when the backend reports that step as not yet done.
                val needsPhone = state?.steps?.phone == false
                PayoutStep(
                    token = token.orEmpty(),
                    state = state,
                    needsPhone = needsPhone,
                    busy = busy,
                    error = error,
                    onBack = { error = null; step = Step.Profile },
                    onFinished = {
                        scope.launch {
                            // Clearing the error first keeps a message from an earlier attempt
                            // from showing while this call runs.
                            busy = true; error = null
                            // Only an Ok result moves to Done; an Err keeps the user on Payout
                            // with the message shown.
                            when (val r = withContext(Dispatchers.IO) { Api.onboardingRelease(token.orEmpty()) }) {
                                is Api.Result.Ok -> step = Step.Done
                                is Api.Result.Err -> error = r.message
                            }
                            // Reached after either result, so the step is usable again after an
                            // error.
                            busy = false
                        }
                    },
                    onCodeChange = { error = it },
                )
            }

            Step.Done -> DoneStep(onFinished)
        }
    }
}
