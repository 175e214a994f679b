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

/**
 * Name, city and bio fields of the profile step. Every edit writes straight into the states passed
 * in.
 */
internal class ProfileStepContent(
    private val name: MutableState<String>,
    private val city: MutableState<String>,
    private val cities: MutableState<List<String>>,
    private val bio: MutableState<String>
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
      val localName = name.value
      // Remembered without keys, so the same handler is reused on every recomposition.
      val localName_onValueChange = remember { { s: String -> name.value = s } }
      val localTextFieldShape = RoundedCornerShape(Radius.field)
      val localModifier = Modifier.fillMaxWidth()
      OutlinedTextField(
          value = localName,
          onValueChange = localName_onValueChange,
          modifier = localModifier,
          label = { Text(stringResource(R.string.barber_name)) },
          singleLine = true,
          shape = localTextFieldShape,
      )
      Spacer(Modifier.height(Space.tight))
      val localCity = city.value
      val localCity_onValueChange = remember { { s: String -> city.value = s } }
      val localTextFieldShape_0 = RoundedCornerShape(Radius.field)
      val localModifier_0 = Modifier.fillMaxWidth()
      OutlinedTextField(
          value = localCity,
          onValueChange = localCity_onValueChange,
          modifier = localModifier_0,
          label = { Text(stringResource(R.string.barber_city)) },
          singleLine = true,
          shape = localTextFieldShape_0,
      )
      // Up to four known cities that extend what has been typed so far.
      val matches =
          remember(cities.value, city.value) {
            // Blank input gives no suggestions. The match is a case-sensitive prefix match, and an
            // exact match is left out so a picked city stops suggesting itself. With "Ber" typed
            // and five cities starting with "Ber", only the first four in list order are shown.
            if (city.value.isBlank()) emptyList<String>()
            else {
              cities.value
                  .filter { candidate ->
                    candidate.startsWith(city.value) && (candidate != city.value)
                  }
                  .take(4)
            }
          }
      // The row and the spacer above it appear only when at least one city matches.
      if (matches.isNotEmpty()) {
        Spacer(Modifier.height(Space.tight))
        val localHorizontalArrangementSpacedBy = Arrangement.spacedBy(Space.tight)
        LazyRow(horizontalArrangement = localHorizontalArrangementSpacedBy) {
          // No keys are passed, so rows are identified by position, and every row gets a null
          // content type.
          items(
              matches.size,
              null,
              ItemContentTypeLambda(NullItemContentType, matches),
          ) { index ->
            ItemContent(matches, city).invoke(this, index)
          }
        }
      }
      Spacer(Modifier.height(Space.tight))
      val localString_0 = stringResource(R.string.barber_cityNote)
      val localTypography = MaterialTheme.typography.bodySmall
      Text(
          text = localString_0,
          color = inkSoft,
          style = localTypography,
      )
      Spacer(Modifier.height(Space.base))
      val localBio = bio.value
      // The bio is capped at 200 characters.
      val localBio_onValueChange = remember { { s: String -> bio.value = s.take(200) } }
      val localTextFieldShape_1 = RoundedCornerShape(Radius.field)
      val localModifier_1 = Modifier.fillMaxWidth()
      // There is no singleLine here, so the bio may span several lines. Text past 200 characters
      // is cut off instead of rejected.
      OutlinedTextField(
          value = localBio,
          onValueChange = localBio_onValueChange,
          modifier = localModifier_1,
          label = { Text(stringResource(R.string.barber_bio)) },
          shape = localTextFieldShape_1,
      )
  }
}
