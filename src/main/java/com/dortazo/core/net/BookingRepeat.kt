package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A booking to repeat: its barber_id and service_id. When ok=false, the ids are
 * absent and `reason` may be set instead.
 */
@Serializable
data class BookingRepeat(
    val ok: Boolean = false,
    @SerialName("barber_id") val barberId: String? = null,
    @SerialName("service_id") val serviceId: String? = null,
    val reason: String? = null,
)
