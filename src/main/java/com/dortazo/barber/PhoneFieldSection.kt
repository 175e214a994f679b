/*
 * Shows a single-line outlined phone-number field inside a Column, reading and writing a
 * MutableState that the caller supplies, so every edit lands in state the caller already holds.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.dortazo.core.R
import com.dortazo.core.ui.Radius

class PhoneFieldSection(
    private val phone: MutableState<String>,
) {
    /**
     * Being a ColumnScope extension operator, the section can only be invoked from inside a
     * Column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        OutlinedTextField(
            value = phone.value,
            onValueChange = remember<(String) -> Unit> { { phone.value = it } },
            placeholder = { Text(stringResource(R.string.barber_phone)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            shape = RoundedCornerShape(Radius.field),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
