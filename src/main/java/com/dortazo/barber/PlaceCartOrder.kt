/*
 * Encodes the cart lines and an optional address as JSON and sends them with the token on the IO
 * dispatcher. It then sets done on success or stores the error message, and clears busy after
 * either outcome.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.CartLine
import com.dortazo.core.net.NewStoreOrder
import com.dortazo.core.net.StoreProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Sends the cart as a store order and reports the outcome through the sheet's state. */
internal suspend fun placeCartOrder(
    lines: List<Pair<StoreProduct, Int>>,
    street: MutableState<String>,
    city: MutableState<String>,
    token: String,
    done: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // Blank address fields are sent as missing.
    val payload = Json.encodeToString(
        NewStoreOrder(
            lines.map { (product, quantity) -> CartLine(product.id, quantity) },
            street.value.ifBlank { null },
            city.value.ifBlank { null },
        )
    )
    // The network call runs on Dispatchers.IO, and the function resumes on the caller's context
    // once it returns.
    val result = withContext(Dispatchers.IO) { Api.placeStoreOrder(token, payload) }
    // An Ok result sets done to true, while an Err stores its message in error.
    when (result) {
        is Api.Result.Ok -> done.value = true
        is Api.Result.Err -> error.value = result.message
    }
    // This line runs after both the Ok and Err branches.
    busy.value = false
}
