/*
 * Describes one job record decoded by kotlinx.serialization, with SerialName mapping snake_case
 * keys to properties. Absent optional keys fall back to null, zero, false, or a 30-minute
 * duration, and the money fields combine into a derived total.
 */
package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A job as the barber sees it, including the customer's address and the
 * door coordinates.
 */
@Serializable
data class BarberJob(
    val id: String,
    @SerialName("starts_at") val startsAt: String,
    val status: String,
    @SerialName("duration_min") val durationMin: Int = 30,
    @SerialName("price_agorot") val priceAgorot: Int = 0,
    @SerialName("travel_fee_agorot") val travelFeeAgorot: Int = 0,
    val paid: Boolean = false,
    val notes: String? = null,
    @SerialName("service_name") val serviceName: String? = null,
    @SerialName("customer_name") val customerName: String? = null,
    val street: String? = null,
    val city: String? = null,
    val entrance: String? = null,
    val floor: String? = null,
    @SerialName("address_notes") val addressNotes: String? = null,
    @SerialName("door_lat") val doorLat: Double? = null,
    @SerialName("door_lng") val doorLng: Double? = null,
) {
    /**
     * Recomputed on every read and left out of serialization because it has no backing field; for
     * example, priceAgorot 12000 plus travelFeeAgorot 1500 gives 13500.
     */
    val totalAgorot: Int get() = priceAgorot + travelFeeAgorot
}
