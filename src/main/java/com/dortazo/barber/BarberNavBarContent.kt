/*
 * Renders four bottom-bar items into a caller's RowScope, all bound to one shared MutableIntState
 * that holds the selected tab index. Each item is marked selected when that index equals its own,
 * and tapping it writes its own index back. Because tab.intValue is read during composition, any
 * change to the index recomposes the bar and moves the highlight.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dortazo.core.R
import com.dortazo.core.ui.FadeNavItem

/**
 * Bottom bar with four items:
 *   Today(0) – Money(1) – Store(2) – Profile(3)
 */
internal class BarberNavBarContent(
    private val tab: MutableIntState
) {

    /**
     * Being an invoke operator, an instance is called like a composable function, as
     * content(rowScope), from inside a Row.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // remember keeps one click lambda across recompositions rather than a new object each
        // pass. Example: with tab at 0, tapping Store sets 2, so the next composition marks only
        // the third item selected.
        rowScope.FadeNavItem(
            tab.intValue == 0, remember {
                { tab.intValue = 0 }
            }, Icons.AutoMirrored.Filled.List, stringResource(
                R.string.tab_today
            )
        )
        rowScope.FadeNavItem(
            tab.intValue == 1, remember {
                { tab.intValue = 1 }
            }, Icons.Filled.Payments, stringResource(
                R.string.tab_money
            )
        )
        rowScope.FadeNavItem(
            tab.intValue == 2, remember {
                { tab.intValue = 2 }
            }, Icons.Filled.ShoppingCart, stringResource(
                R.string.tab_store
            )
        )
        rowScope.FadeNavItem(
            tab.intValue == 3, remember {
                { tab.intValue = 3 }
            }, Icons.Filled.Person, stringResource(
                R.string.tab_profile
            )
        )
    }
}
