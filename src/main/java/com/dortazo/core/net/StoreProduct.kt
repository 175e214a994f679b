package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product in the store catalogue.
 */
@Serializable
data class StoreProduct(
    val id: String,
    val sku: String,
    val name: String,
    val description: String? = null,
    val category: String,
    @SerialName("price_agorot") val priceAgorot: Int,
    @SerialName("image_url") val imageUrl: String? = null,
    val stock: Int? = null,
    @SerialName("deal_text") val dealText: String? = null,
    /** Minimum quantity for the bulk deal; null when absent. */
    @SerialName("bulk_min_qty") val bulkMinQty: Int? = null,
) {
    /** Stock is known and zero */
    val soldOut get() = stock == 0

    /** 1–4 left */
    val runningLow get() = stock in 1..4
}
