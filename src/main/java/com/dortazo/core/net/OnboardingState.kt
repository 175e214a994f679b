package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Onboarding progress. */
@Serializable
data class OnboardingState(
    val complete: Boolean = false,
    val accepting: Boolean = false,
    @SerialName("can_finish") val canFinish: Boolean = false,
    val steps: OnboardingSteps = OnboardingSteps(),
    @SerialName("travel_fee_agorot") val travelFeeAgorot: Int = 4500,
    val profile: OnboardingProfile = OnboardingProfile(),
)
