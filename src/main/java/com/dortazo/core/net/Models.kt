/*
 * Declares the JSON shapes exchanged with the backend, which Api decodes and encodes with its
 * shared Json. Defaults on reply fields let the server leave them out, and SerialName maps the
 * server's snake_case keys onto camelCase properties. Money travels as whole agorot in Int, and
 * the UI turns it into text with `shekels`. The request bodies NewService, ProfilePatch,
 * PayoutBody, Position and NewStoreOrder are encoded to strings before Api posts them.
 */
package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A plain acknowledgement. */
@Serializable
data class Simple(val ok: Boolean = true)

/** The signed-in barber. */
@Serializable
data class Barber(
    val id: String,
    val name: String = "",
    val city: String? = null,
    @SerialName("travel_fee_agorot") val travelFeeAgorot: Int = 0,
    val rating: Double = 0.0,
    @SerialName("reviews_count") val reviewsCount: Int = 0,
    val accepting: Boolean = false,
) {
    /** First letters of the first two words of the name, e.g. "Dana Levi" -> "DL". */
    val initials: String get() = name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
}

/** Answer to an access-code sign-in. */
@Serializable
data class BarberSession(val token: String, val barber: Barber? = null)

/** Answer to a handoff exchange or redeem; the token is for [role]. */
@Serializable
data class Session(val token: String? = null, val role: String? = null)

/**
 * A duration or price missing from the reply decodes as 30 minutes and 0 agorot.
 */
@Serializable
data class Service(
    val id: String,
    val name: String,
    @SerialName("duration_min") val durationMin: Int = 30,
    @SerialName("price_agorot") val priceAgorot: Int = 0,
)

@Serializable
data class ServicesResponse(val services: List<Service> = emptyList())

/**
 * The property name differs from Service's, but both map to duration_min on the wire.
 */
@Serializable
data class NewService(
    val name: String,
    @SerialName("price_agorot") val priceAgorot: Int,
    @SerialName("duration_min") val durationMinutes: Int,
)

/**
 * Every field defaults to null, and defaults are not encoded unless the Json enables it, so a
 * patch carries only the fields that were set.
 */
@Serializable
data class ProfilePatch(
    val name: String? = null,
    val city: String? = null,
    val bio: String? = null,
    @SerialName("header_url") val headerUrl: String? = null,
)

/** A work photo; [id] is what deletes it. */
@Serializable
data class BarberPhoto(val id: String, val url: String)

@Serializable
data class PhotosResponse(val photos: List<BarberPhoto> = emptyList())

/** An uploaded image's address. */
@Serializable
data class Upload(val url: String)

@Serializable
data class AttachedPhoto(val photo: BarberPhoto)

@Serializable
data class CitiesResponse(val cities: List<String> = emptyList())

/** The city the request seems to come from. */
@Serializable
data class EdgeGeo(val city: String? = null)

/**
 * Each chosen city arrives as an object {"city": ...}, not as a bare string as in CitiesResponse.
 */
@Serializable
data class ServedCity(val city: String)

/** The barber's base city, the cities on offer and those chosen. */
@Serializable
data class ServedCities(
    val base: String? = null,
    val available: List<String> = emptyList(),
    val cities: List<ServedCity> = emptyList(),
)

/**
 * `method` is always sent; the bank and contact fields left null are omitted when defaults are not
 * encoded.
 */
@Serializable
data class PayoutBody(
    val method: String,
    @SerialName("bank_name") val bank: String? = null,
    val branch: String? = null,
    val account: String? = null,
    @SerialName("account_name") val holder: String? = null,
    @SerialName("tax_id") val taxId: String? = null,
    val email: String? = null,
    val phone: String? = null,
)

/** One day of the barber's agenda. */
@Serializable
data class DayResponse(val bookings: List<BarberJob> = emptyList())

/**
 * A null accuracy equals the default, so it is left out of the body that pushPosition sends.
 */
@Serializable
data class Position(
    val lat: Double,
    val lng: Double,
    val accuracy: Double? = null,
)

@Serializable
data class EarningsResponse(val days: List<EarningsDay> = emptyList())

@Serializable
data class StoreCatalogue(
    val products: List<StoreProduct> = emptyList(),
    val categories: List<String> = emptyList(),
)

@Serializable
data class StoreOrders(val orders: List<StoreOrder> = emptyList())

/**
 * `quantity` is sent as given; Api.placeStoreOrder takes it from the second value of each pair.
 */
@Serializable
data class CartLine(
    @SerialName("product_id") val productId: String,
    val quantity: Int,
)

/**
 * Api.placeStoreOrder(items, address) fills only `items` and `address`, so `street` and `city`
 * stay null and are not sent.
 */
@Serializable
data class NewStoreOrder(
    val items: List<CartLine>,
    val street: String? = null,
    val city: String? = null,
    val address: String? = null,
)
