package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.OnboardingState

/**
 * Thin wrapper: returns Api.onboarding's result for token unchanged.
 */
internal suspend fun onboardingRequest(token: String): Api.Result<OnboardingState> =
    Api.onboarding(token)
