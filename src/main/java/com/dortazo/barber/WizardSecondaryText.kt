package com.dortazo.barber

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.ui.inkSoft

// Label of the secondary text button in a wizard step.
@Composable
internal fun RowScope.WizardSecondaryText(
    secondary: String,
) {
    // Passing inkSoft overrides the content colour the enclosing button would otherwise give this
    // label.
    Text(
        text = secondary,
        color = inkSoft,
        fontWeight = FontWeight.Bold,
    )
}
