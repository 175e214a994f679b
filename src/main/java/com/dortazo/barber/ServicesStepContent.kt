/*
 * Renders a form in a column for entering a service's name, price and duration, and submits it.
 * All field text lives in MutableState objects owned by the caller, so the caller keeps the values
 * across recompositions and sees them reset after a submit. The price and minutes fields drop
 * disallowed characters on every keystroke, and the button becomes active once name and price are
 * non-blank. On click, the parsed service is encoded as JSON and passed with the token to
 * AddServiceRequest on the IO dispatcher. The fields are then cleared and servicesStepReload
 * refreshes servicesState.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dortazo.core.net.NewService
import com.dortazo.core.net.Service
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.accentText
import com.dortazo.core.ui.line
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Form for adding a service (name, price, duration) during onboarding.
@Composable
internal fun ColumnScope.ServicesStepContent(
    scope: CoroutineScope,
    token: String,
    nameState: MutableState<String>,
    priceState: MutableState<String>,
    minutesState: MutableState<String>,
    servicesState: MutableState<List<Service>>,
) {
    OutlinedTextField(
        value = nameState.value,
        onValueChange = { nameState.value = it },
        label = { Text(text = "Service name") },
        singleLine = true,
        shape = RoundedCornerShape(Radius.field),
        modifier = Modifier.fillMaxWidth(),
    )
    Spacer(modifier = Modifier.height(Space.tight))
    Row(
        horizontalArrangement = Arrangement.spacedBy(Space.tight),
        verticalAlignment = Alignment.Top,
    ) {
        OutlinedTextField(
            value = priceState.value,
            onValueChange = { raw ->
                val cleaned = StringBuilder()
                var idx = 0
                while (idx < raw.length) {
                    val c = raw[idx]
                    if (c.isDigit() || c == '.') cleaned.append(c)
                    idx++
                }
                priceState.value = cleaned.toString()
            },
            label = { Text(text = "Price ₪") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            shape = RoundedCornerShape(Radius.field),
            modifier = Modifier.weight(1f),
        )
        OutlinedTextField(
            value = minutesState.value,
            onValueChange = { raw ->
                val cleaned = StringBuilder()
                var idx = 0
                while (idx < raw.length) {
                    val c = raw[idx]
                    // Only digits survive, so "1h30" becomes "130" and a minus sign or decimal
                    // point is dropped.
                    if (c.isDigit()) cleaned.append(c)
                    idx++
                }
                minutesState.value = cleaned.toString()
            },
            label = { Text(text = "Min") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(Radius.field),
            modifier = Modifier.width(120.dp),
        )
    }
    Spacer(modifier = Modifier.height(Space.snug))
    // Minutes are not required here, because a blank duration falls back to 30 in the click
    // handler. Price "." counts as non-blank, so the button is enabled, yet parsing it yields null
    // and the click does nothing.
    val canAdd =
        nameState.value.isNotBlank() && priceState.value.isNotBlank()
    OutlinedButton(
        onClick = {
            val price = priceState.value.toDoubleOrNull()
            if (price != null) {
                // Runs in the caller's scope, so the request outlives this click but is cancelled
                // along with that scope.
                scope.launch {
                    // Price is sent in agorot; duration defaults to 30 and is at least 5 minutes.
                    val agorot = Math.round(price * 100).toInt()
                    // Blank gives 30, "2" is raised to 5, and "45" stays 45.
                    val minutes = (minutesState.value.toIntOrNull() ?: 30).coerceAtLeast(5)
                    val newSvc = NewService(
                        name = nameState.value.trim(),
                        priceAgorot = agorot,
                        durationMinutes = minutes,
                    )
                    val body = Json.encodeToString(newSvc)
                    // Suspends until the request returns. If it throws, the coroutine ends here,
                    // so the fields keep their text and no reload happens.
                    withContext(Dispatchers.IO) { AddServiceRequest(token, body)(this) }
                    nameState.value = ""
                    priceState.value = ""
                    // Reset to "30", the same value a blank field would default to.
                    minutesState.value = "30"
                    // Called after the request completes, so the refreshed list can include the
                    // service just added.
                    servicesStepReload(token, servicesState)
                }
            }
        },
        enabled = canAdd,
        shape = RoundedCornerShape(Radius.chip),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = accentText),
        border = BorderStroke(1.dp, line),
        modifier = Modifier.fillMaxWidth().height(48.dp),
    ) {
        Text(text = "Add service", fontWeight = FontWeight.Bold)
    }
}
