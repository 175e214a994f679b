package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.StoreCatalogue
import com.dortazo.core.net.StoreOrder

/**
 * Passes its five arguments unchanged, in the same order, to `StoreScreen$reload`.
 */
private suspend fun storeReload(
    token: String?,
    catalogue: MutableState<StoreCatalogue>,
    error: MutableState<String?>,
    orders: MutableState<List<StoreOrder>>,
    loading: MutableState<Boolean>,
) {
    `StoreScreen$reload`(token, catalogue, error, orders, loading)
}
