/*
 * Shows two job tabs that share one MutableIntState: map at index 0 and customer chat at index 1.
 * Each tab is marked selected when the state equals its index, and clicking it sets that index.
 */
package com.dortazo.barber

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Map
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R

internal class JobTabsContent(
    private val tab: MutableIntState
) {

    @Composable
    operator fun invoke() {
        JobTab(
            tab.intValue == 0,
            { tab.intValue = 0 },
            Icons.Filled.Map,
            stringResource(R.string.common_map)
        )
        JobTab(
            tab.intValue == 1,
            { tab.intValue = 1 },
            Icons.AutoMirrored.Filled.Chat,
            stringResource(R.string.barber_chatCustomer)
        )
    }
}
