/*
 * Places two tappable rows with a divider between them in the caller's column. Each row only hands
 * its click to the callback passed in, so the caller decides what signing out and deleting
 * actually do.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.ui.line

// Card content with the sign-out and delete-account rows.
@Composable
private fun ColumnScope.AccountActions(
    onSignOut: () -> Unit,
    onDelete: () -> Unit,
) {
    AccountRow(Icons.AutoMirrored.Filled.Logout, stringResource(R.string.common_signOut),
        highlight = false, onClick = onSignOut)
    HorizontalDivider(color = line)
    // Only this delete row passes highlight as true; the sign-out row passes false.
    AccountRow(Icons.Filled.DeleteForever, stringResource(R.string.profile_deleteAccount),
        highlight = true, onClick = onDelete)
}
