/*
 * Shows a plus icon whose content description fills the store_added string with the product's
 * name.
 */
package com.dortazo.barber

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.net.StoreProduct

@Composable
internal fun ProductAddedIcon(product: StoreProduct) {
    Icon(Icons.Filled.Add, stringResource(R.string.store_added, product.name))
}
