/*
 * Shows a searchable city list in a modal sheet. The query lives in remembered state, and every
 * recomposition filters the caller's current list again, so a new list from the caller appears at
 * once. Picking or dismissing only calls back; the caller decides whether to close the sheet or
 * store the pick.
 */
package com.dortazo.core.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.R

/** A bottom sheet listing [cities], narrowed by a search field; tapping one picks it. */
@Composable
fun CityPickerSheet(cities: List<String>, selected: String, onPick: (String) -> Unit, onDismiss: () -> Unit) {
    var query by remember { mutableStateOf("") }
    // Matches a substring of the trimmed query, ignoring case. A blank query matches every city,
    // and "  aviv" keeps "Tel Aviv".
    val shown = cities.filter { it.contains(query.trim(), ignoreCase = true) }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Space.base), verticalArrangement = Arrangement.spacedBy(Space.tight)) {
            SectionHeading(stringResource(R.string.city_title))
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text(stringResource(R.string.city_search)) },
                singleLine = true,
                shape = RoundedCornerShape(Radius.field),
                modifier = Modifier.fillMaxWidth(),
            )
            // The empty message shows above an empty list rather than replacing it.
            if (shown.isEmpty()) Text(stringResource(R.string.city_none), color = inkSoft, style = MaterialTheme.typography.bodyMedium)
            LazyColumn {
                items(shown) { city ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onPick(city) }.padding(vertical = Space.snug),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The selected city is found by exact equality, so a `selected` value not
                        // in `cities` marks nothing, and duplicate entries would all be marked.
                        Text(
                            city, color = ink, modifier = Modifier.weight(1f),
                            fontWeight = if (city == selected) FontWeight.Bold else FontWeight.Normal,
                        )
                        // The check mark has no content description; the bold name beside it
                        // carries the same meaning in text.
                        if (city == selected) Icon(Icons.Filled.Check, null, tint = brand)
                    }
                }
            }
        }
    }
}
