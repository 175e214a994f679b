/*
 * Draws a horizontal row of filter chips: one all-categories chip first, then one chip per
 * category, with the chip equal to the current category marked selected.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.dortazo.core.ui.ChoiceChip
import com.dortazo.core.ui.Space

internal class CategoryRow(
    private val category: String?,
    private val onCategory: (String?) -> Unit,
    private val categories: List<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(Space.tight),
        ) {
            item { AllCategoriesChip(category = category, onCategory = onCategory) }
            // Selection uses plain string equality, so a null category selects none of these
            // chips, and duplicate names would all show selected together.
            items(categories) { cat ->
                ChoiceChip(
                    text = cat,
                    selected = category == cat,
                    onClick = { onCategory(cat) },
                )
            }
        }
    }
}
