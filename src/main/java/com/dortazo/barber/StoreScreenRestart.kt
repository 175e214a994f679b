package com.dortazo.barber

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortazo.core.net.StoreCatalogue
import com.dortazo.core.net.StoreProduct

/** Holds the arguments of a [StoreScreen] call so the screen can be composed again with them. */
internal class StoreScreenRestart(
    private val catalogue: StoreCatalogue,
    private val lines: List<Pair<StoreProduct, Int>>,
    private val busy: Boolean,
    private val category: String?,
    private val token: String,
    private val onCategory: (String?) -> Unit,
    private val onAdd: (StoreProduct) -> Unit,
    private val onDecrease: (StoreProduct) -> Unit,
    private val onSearch: (String) -> Unit,
    private val modifier: Modifier,
) {
    /**
     * Calls StoreScreen with the values captured at construction. The arguments are positional, so
     * their order must match StoreScreen's parameter list.
     */
    @Composable
    operator fun invoke() {
        StoreScreen(catalogue, lines, busy, category, token, onCategory, onAdd, onDecrease, onSearch, modifier)
    }
}
