/*
 * Bundles every argument of CitiesCard into one object, so the card can be drawn later by calling
 * it with no arguments. The values are fixed when the object is built, so changed state needs a
 * new instance before it shows.
 */
package com.dortazo.barber

import androidx.compose.runtime.Composable
import com.dortazo.core.net.ServedCities

/** Recomposes [CitiesCard] with the arguments it was last called with. */
class CitiesCardCall(private val cities: ServedCities?, private val chosen: Set<String>, private val filter: String, private val busy: Boolean, private val saved: Boolean, private val error: String?, private val onFilter: (String) -> Unit, private val onToggle: (String) -> Unit, private val onSave: () -> Unit) {
  /**
   * Arguments go positionally in constructor order, so reordering the fields without this call
   * would swap same-typed values such as busy and saved.
   */
  @Composable
  operator fun invoke() {
        // Forwards the stored values unchanged; the callbacks are the ones given at construction.
        CitiesCard(cities, chosen, filter, busy, saved, error, onFilter, onToggle, onSave)
    }
}
