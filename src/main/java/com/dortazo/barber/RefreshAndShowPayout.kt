package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.OnboardingState

/** Reloads the onboarding state, then moves on to the payout step. */
internal suspend fun refreshAndShowPayout(token: String, state: MutableState<OnboardingState?>, step: MutableState<Step>) {
    refresh(token, state)
    // Set only after refresh returns, so the payout step sees reloaded state.
    step.value = Step.Payout
}
