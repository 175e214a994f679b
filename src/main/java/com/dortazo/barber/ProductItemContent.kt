/*
 * Renders the product row at a given index of items, pairing it with the current quantity looked
 * up by product id and wiring the add and remove callbacks to that product.
 */
package com.dortazo.barber

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortazo.core.net.StoreProduct

private class ProductItemContent(
    private val items: List<StoreProduct>,
    private val quantityOf: (String) -> Int,
    private val onAdd: (StoreProduct) -> Unit,
    private val onRemove: (StoreProduct) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items.
        val product = items[index]
        ProductRow(
            product = product,
            quantity = quantityOf(product.id),
            onAdd = { onAdd(product) },
            onRemove = { onRemove(product) },
        )
    }
}
