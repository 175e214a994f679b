package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.OnboardingState

/** Reloads the onboarding state, then moves on to the profile step. */
internal suspend fun refreshAndShowProfile(token: String, state: MutableState<OnboardingState?>, step: MutableState<Step>) {
    refresh(token, state)
    // Set only after refresh returns, so the profile step sees reloaded state.
    step.value = Step.Profile
}
