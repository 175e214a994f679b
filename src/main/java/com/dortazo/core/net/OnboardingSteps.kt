/*
 * Holds five onboarding step flags, each false until set.
 */
package com.dortazo.core.net

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode as false.
 */
@Serializable
data class OnboardingSteps(
    val phone: Boolean = false,
    val services: Boolean = false,
    val profile: Boolean = false,
    val work: Boolean = false,
    val payout: Boolean = false,
)
