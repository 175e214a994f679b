package com.dortazo.barber

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R

/** Shows a delete icon when one item is left, otherwise a minus. */
@Composable
internal fun DecreaseIcon(quantity: Int) {
    // Only a quantity of exactly 1 gets the delete icon. Zero or any other value shows the minus,
    // with the same description.
    Icon(
        if (quantity == 1) Icons.Filled.Delete else Icons.Filled.Remove,
        stringResource(R.string.store_decrease),
    )
}
