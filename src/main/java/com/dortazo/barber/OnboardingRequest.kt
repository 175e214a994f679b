package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.OnboardingState

/**
 * Thin wrapper: returns Api.onboarding's result for code unchanged.
 */
internal suspend fun onboardingRequest(code: String): Api.Result<OnboardingState> =
    Api.onboarding(code)
