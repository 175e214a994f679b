package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes; the JSON key header_url maps
 * to headerUrl.
 */
@Serializable
data class OnboardingProfile(
    val name: String = "",
    val city: String? = null,
    val bio: String? = null,
    @SerialName("header_url") val headerUrl: String? = null,
    val photos: Int = 0,
)
