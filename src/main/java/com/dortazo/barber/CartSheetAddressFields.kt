/*
 * Renders two full-width, single-line outlined inputs stacked one above the other. The first is
 * for street and the second for city. Each keystroke is written straight back into a MutableState
 * that the caller owns, and the caller also supplies both labels.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space

/** Street and city inputs of the cart's delivery section. */
@Composable
internal fun ColumnScope.CartSheetAddressFields(
    street: MutableState<String>,
    city: MutableState<String>,
    streetLabel: @Composable () -> Unit,
    cityLabel: @Composable () -> Unit,
) {
    // The field shows only street.value, so typing changes it only through the onValueChange
    // write-back.
    OutlinedTextField(
        value = street.value,
        onValueChange = { street.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = streetLabel,
        singleLine = true,
        shape = RoundedCornerShape(Radius.field),
    )
    // A tight spacer keeps the two fields visually apart inside the caller's column.
    Spacer(Modifier.height(Space.tight))
    // The city field has the same settings as the street field, bound to city and cityLabel
    // instead.
    OutlinedTextField(
        value = city.value,
        onValueChange = { city.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = cityLabel,
        singleLine = true,
        shape = RoundedCornerShape(Radius.field),
    )
}
