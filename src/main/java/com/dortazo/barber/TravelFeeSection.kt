/*
 * Renders a fixed travel-fee banner followed by a card listing the current services, each row
 * showing name, duration, price and a delete button. The list is read from a shared MutableState,
 * so any change to its value recomposes the card with the new list. That same state is passed to
 * DeleteServiceAndReloadAction, whose work runs in the supplied coroutine scope rather than during
 * composition.
 */
package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.R
import com.dortazo.core.net.Service
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.brandTint
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.shekels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TravelFeeSection(
    private val travelFee: Int,
    private val services: MutableState<List<Service>>,
    private val scope: CoroutineScope,
    private val token: String,
) {
    /**
     * As a ColumnScope extension it can only be called inside a Column's content, so the banner,
     * spacer and card stack vertically.
     */
    @Composable
    fun ColumnScope.Section() {
        Box(modifier = Modifier.fillMaxWidth().background(brandTint, RoundedCornerShape(Radius.card)).padding(Space.base)) {
            // The banner text is two resource strings joined directly, and only the head is
            // formatted with the fee.
            Text(
                text = stringResource(R.string.onboard_travelFixedHead, shekels(travelFee)) + stringResource(R.string.onboard_travelFixedTail),
                color = ink,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // With an empty list neither the spacer nor the card is emitted, leaving the banner alone.
        if (services.value.isNotEmpty()) {
            androidx.compose.foundation.layout.Spacer(Modifier.height(Space.base))
            GroupedCard(items = services.value) { service ->
                Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(service.name, color = ink, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                        Text(stringResource(R.string.book_minutes, service.durationMin), color = inkSoft, style = MaterialTheme.typography.bodySmall)
                    }
                    Price(shekels(service.priceAgorot))
                    // onClick is not a suspend context, so the action is launched in scope and the
                    // click returns at once. Repeated taps each launch a separate coroutine.
                    IconButton(onClick = {
                        scope.launch { DeleteServiceAndReloadAction(token, service, services).run() }
                    }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.book_deleteService), tint = inkSoft)
                    }
                }
            }
        }
    }
}
