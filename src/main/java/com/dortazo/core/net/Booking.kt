/*
 * Holds one booking as read from or written to JSON by kotlinx.serialization, with snake_case keys
 * mapped onto the Kotlin property names.
 */
package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, startsAt and status have no defaults, so JSON missing any of them fails to decode;
 * missing amounts become 0, paid becomes false, paymentStatus becomes "none", and the rest become
 * null.
 */
@Serializable
data class Booking(
    val id: String,
    @SerialName("starts_at") val startsAt: String,
    val status: String,
    @SerialName("price_agorot") val priceAgorot: Int = 0,
    @SerialName("travel_fee_agorot") val travelFeeAgorot: Int = 0,
    val paid: Boolean = false,
    @SerialName("payment_status") val paymentStatus: String = "none",
    @SerialName("barber_id") val barberId: String? = null,
    @SerialName("barber_name") val barberName: String? = null,
    @SerialName("service_id") val serviceId: String? = null,
    @SerialName("service_name") val serviceName: String? = null,
    val street: String? = null,
    val city: String? = null,
    val repeat: BookingRepeat? = null,
)
