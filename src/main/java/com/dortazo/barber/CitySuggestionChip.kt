/*
 * Renders one city suggestion as an unselected chip in a lazy list, looked up by index in a fixed
 * list. Tapping it writes that suggestion into the shared city state.
 */
package com.dortazo.barber

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortazo.core.ui.ChoiceChip

/**
 * Draws the city suggestion at a given index as a chip that writes that suggestion into cityState.
 */
public class CitySuggestionChip(private val items: List<String>, private val cityState: MutableState<String>) {
  @Composable
  public operator fun invoke(
      itemScope: LazyItemScope,
      index: Int,
  ) {
    // An index outside items throws.
    val suggestion = items[index]
    // Picking a suggestion replaces the typed city with it.
    val onChipClick = remember(suggestion) { { cityState.value = suggestion } }
    // Always drawn unselected, even when the suggestion matches the typed city.
    ChoiceChip(
        suggestion,
        false,
        onChipClick,
    )
  }
}
