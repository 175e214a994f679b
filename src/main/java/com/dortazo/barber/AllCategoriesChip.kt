package com.dortazo.barber

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.ui.ChoiceChip

/** The "all" chip; selected when no category is chosen and clears the category on click. */
@Composable
internal fun LazyItemScope.AllCategoriesChip(category: String?, onCategory: (String?) -> Unit) {
    // Null means "all". Selection and click both depend on it.
    ChoiceChip(stringResource(R.string.store_all), category == null, { onCategory(null) })
}
