/*
 * Decodes a position reply; both fields stay null when the JSON omits them.
 */
package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PositionResponse(
    val position: Position? = null,
    @SerialName("distance_m") val distanceM: Int? = null,
)
