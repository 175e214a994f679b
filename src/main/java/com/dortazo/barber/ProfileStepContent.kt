/*
 * Draws the profile step's form into a column: a name field, a city field with suggestions under
 * it, a note about the city, and a bio field. Every field reads and writes the MutableState
 * holders given to the constructor, so each edit goes straight into state the caller owns. The
 * cities list is where the suggestions come from. The suggestions, together with the city state,
 * go to CitySuggestionChip for each row entry.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.inkSoft

internal class ProfileStepContent(
    private val name: MutableState<String>,
    private val city: MutableState<String>,
    private val cities: MutableState<List<String>>,
    private val bio: MutableState<String>
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
      // Wrapping the lambda in remember keeps one instance across recompositions. That works
      // because the state holder it writes is fixed for the life of this object.
      val onNameChange = remember { { s: String -> name.value = s } }
      OutlinedTextField(
          value = name.value,
          onValueChange = onNameChange,
          modifier = Modifier.fillMaxWidth(),
          label = { Text(stringResource(R.string.barber_name)) },
          singleLine = true,
          shape = RoundedCornerShape(Radius.field),
      )
      Spacer(Modifier.height(Space.tight))
      val onCityChange = remember { { s: String -> city.value = s } }
      OutlinedTextField(
          value = city.value,
          onValueChange = onCityChange,
          modifier = Modifier.fillMaxWidth(),
          label = { Text(stringResource(R.string.barber_city)) },
          singleLine = true,
          shape = RoundedCornerShape(Radius.field),
      )
      // Up to four known cities that extend what has been typed so far.
      val matches =
          remember(cities.value, city.value) {
            // A blank entry shows no suggestions, even though every city would match an empty
            // prefix.
            if (city.value.isBlank()) emptyList<String>()
            else {
              // The match is case-sensitive and skips an exact match. With cities Lille and
              // Lisbon, typing Li suggests both, typing Lille suggests nothing, and typing li also
              // suggests nothing.
              cities.value
                  .filter { candidate ->
                    candidate.startsWith(city.value) && (candidate != city.value)
                  }
                  .take(4)
            }
          }
      // The row and the spacer above it are left out entirely when nothing matches, so the note
      // moves up under the city field.
      if (matches.isNotEmpty()) {
        Spacer(Modifier.height(Space.tight))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(Space.tight)) {
          // The arguments are passed by position as count, key and contentType. A null key makes
          // items identified by their index.
          items(
              matches.size,
              null,
              IndexedItemContentType(NullItemContentType, matches),
          ) { index ->
            CitySuggestionChip(matches, city).invoke(this, index)
          }
        }
      }
      Spacer(Modifier.height(Space.tight))
      Text(
          text = stringResource(R.string.barber_cityNote),
          color = inkSoft,
          style = MaterialTheme.typography.bodySmall,
      )
      Spacer(Modifier.height(Space.base))
      // The bio is capped at 200 characters.
      val onBioChange = remember { { s: String -> bio.value = s.take(200) } }
      OutlinedTextField(
          value = bio.value,
          onValueChange = onBioChange,
          modifier = Modifier.fillMaxWidth(),
          label = { Text(stringResource(R.string.barber_bio)) },
          shape = RoundedCornerShape(Radius.field),
      )
  }
}
