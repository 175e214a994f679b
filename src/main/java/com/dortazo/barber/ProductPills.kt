/*
 * Adds a formatted price pill to the caller's flow row. A deal pill follows when the product has
 * deal text, and at most one stock pill comes last.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.net.StoreProduct
import com.dortazo.core.ui.accentText
import com.dortazo.core.ui.brandTint
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.mint
import com.dortazo.core.ui.mintTint
import com.dortazo.core.ui.shekels
import com.dortazo.core.ui.sunken

/** Price, deal and stock pills shown under a product. */
@Composable
internal fun FlowRowScope.ProductPills(product: StoreProduct) {
    Price(shekels(product.priceAgorot))
    val deal = product.dealText
    if (deal != null) {
        TinyPill(deal, brandTint, accentText)
    }
    // soldOut is checked first, so a product that is both sold out and running low shows only the
    // sold-out pill.
    if (product.soldOut) {
        TinyPill(stringResource(R.string.store_soldOut), sunken, inkSoft)
    } else if (product.runningLow) {
        // If stock is null, the count shown is 0.
        TinyPill(stringResource(R.string.store_left, product.stock ?: 0), mintTint, mint)
    }
}
