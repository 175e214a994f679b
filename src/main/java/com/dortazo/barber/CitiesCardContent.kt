/*
 * Renders the cities card body from state the caller owns and reports filter edits, chip toggles
 * and save clicks back through callbacks, keeping no state of its own. shownCities decides which
 * cities become chips, so every filter change or toggle reaches it again through the caller's new
 * arguments. The save button turns off while busy, and the error and saved lines appear only when
 * the caller passes them.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.R
import com.dortazo.core.cityLabel
import com.dortazo.core.net.ServedCities
import com.dortazo.core.ui.ChoiceChip
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.mint
import com.dortazo.core.ui.sunken

/** Body of the cities card: the base city, a filter field, a chip per
 *  offered city, the save button and its result. Shows a loading text
 *  while [cities] is still null. */
@Composable
internal fun ColumnScope.CitiesCardContent(
    cities: ServedCities?,
    filter: String,
    onFilter: (String) -> Unit,
    error: String?,
    busy: Boolean,
    onSave: () -> Unit,
    saved: Boolean,
    chosen: Set<String>,
    onToggle: (String) -> Unit
) {
  Column(
      modifier = Modifier.padding(Space.card),
      verticalArrangement = Arrangement.spacedBy(Space.snug)
  ) {
        // Until the served cities arrive, only the loading text shows, so filter, chips and save
        // stay hidden.
        if (cities == null) {
          Text(
              stringResource(R.string.bcity_loading),
              style = MaterialTheme.typography.bodyMedium,
              color = inkSoft
          )
        } else {

          // Read-only base city; a blank one is not shown.
          val base = cities.base?.takeIf { it.isNotBlank() }
          if (base != null) {
            Surface(shape = RoundedCornerShape(Radius.chip), color = sunken) {
              Text(
                  stringResource(R.string.bcity_base, cityLabel(base)),
                  style = MaterialTheme.typography.labelLarge,
                  fontWeight = FontWeight.Bold,
                  color = inkSoft,
                  modifier = Modifier.padding(horizontal = Space.snug, vertical = Space.tight)
              )
            }
          }
          OutlinedTextField(
              value = filter,
              onValueChange = onFilter,
              label = { Text(stringResource(R.string.bcity_filter)) },
              singleLine = true,
              shape = RoundedCornerShape(Radius.field),
              modifier = Modifier.fillMaxWidth()
          )

          // The query matches the raw city string, not the label from cityLabel, and the match is
          // case-sensitive.
          val shown = shownCities(cities, chosen, filter)
          FlowRow(
              horizontalArrangement = Arrangement.spacedBy(Space.tight),
              verticalArrangement = Arrangement.spacedBy(Space.tight)
          ) { shown.forEach { ChoiceChip(cityLabel(it), it in chosen, { onToggle(it) }) } }
          error?.let {
            Text(
                it,
                style = MaterialTheme.typography.bodyMedium,
                color = danger
            )
          }
          // The label and the enabled flag both follow busy, so a second save cannot start while
          // one is running.
          PrimaryButton(
              stringResource(if (busy) R.string.bcity_saving else R.string.bcity_save),
              enabled = !busy,
              onClick = onSave
          )
          if (saved) {
            Text(
                stringResource(R.string.bcity_saved),
                style = MaterialTheme.typography.labelLarge,
                color = mint,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
          }
        }
      }
}

/** The cities offered as chips under [filter]. */
internal fun shownCities(cities: ServedCities, chosen: Set<String>, filter: String): List<String> {
  // Trimming means a filter of only spaces counts as empty and every option is offered.
  val q = filter.trim()
  // The base city is already shown read-only above, so it never appears as a chip, even if it is
  // in available. With a null base, no city is dropped.
  val options = cities.available.filter { it != cities.base }
  // The filter narrows what's *offered*; a picked city stays visible even
  // when it no longer matches the query — a pick must never vanish.
  return options.filter { it in chosen || q.isEmpty() || it.contains(q) }
}
