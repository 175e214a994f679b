/*
 * Lays out one label and value row: the bold label takes the free width and the softer value sits
 * at the end.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft

/** A card row with a label at the start and its value at the end. */
@Composable
internal fun PairRow(leading: String, trailing: String) {
    Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the width left after the value, so a long label wraps
        // instead of pushing the value off the row.
        Text(leading, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, color = ink, fontWeight = FontWeight.Bold)
        // Keeps a fixed gap even when the label fills its space.
        Spacer(Modifier.width(Space.tight))
        Text(trailing, style = MaterialTheme.typography.bodyMedium, color = inkSoft)
    }
}
