package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One of the user's store orders. */
@Serializable
data class StoreOrder(
    val id: String,
    val status: String,
    @SerialName("total_agorot") val totalAgorot: Int,
    @SerialName("created_at") val createdAt: String = "",
    /** Friendly order number, e.g. 5. */
    @SerialName("order_no") val orderNo: Int? = null,
) {
    /** Friendly order number — #5 when available, else the id prefix. */
    val label: String get() = orderNo?.let { "#$it" } ?: "#${id.take(8)}"
}
