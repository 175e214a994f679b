/*
 * Wraps the Material3 OutlinedTextField with the app's rounded field shape and a plain-string
 * placeholder, passing every other setting straight through.
 */
package com.dortazo.barber

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.KeyboardType
import com.dortazo.core.ui.Radius

/** The app's text field: an outlined field with an optional label and placeholder. */
@Composable
fun FadeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    singleLine: Boolean = false,
    minLines: Int = 1,
    shape: Shape = RoundedCornerShape(Radius.field),
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // keyboardOptions takes its default from keyboardType, so an explicit keyboardOptions
    // overrides keyboardType; a null placeholder leaves the slot empty instead of showing blank
    // text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        shape = shape,
    )
}
