/*
 * Shows a list of store orders as one lazy-list item: an empty-state message with a receipt icon
 * when there are none, otherwise every order inside a single grouped card.
 */
package com.dortazo.barber

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.net.StoreOrder

internal class OrdersItem(
    private val orders: List<StoreOrder>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // An empty list takes this branch instead of drawing an empty card.
        if (orders.isEmpty()) {
            EmptyState(
                icon = Icons.AutoMirrored.Filled.ReceiptLong,
                title = stringResource(R.string.store_noOrders),
                body = stringResource(R.string.store_noOrdersBody),
            )
        } else {
            // One PastOrderRow per order, in list order.
            GroupedCard(orders) { order -> PastOrderRow(order) }
        }
    }
}
