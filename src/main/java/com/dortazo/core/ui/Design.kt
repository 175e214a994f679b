/*
 * Shared Compose building blocks that give the app's screens one look: spacing and on-dark
 * colours, section headings, cards, a rating line, buttons, chips, a top bar and a dark status
 * block. All sizes come from Space and Radius, and all colours come from package-level values such
 * as ink, surface, brandAction and inkDeep, so changing those values restyles every component
 * together. The pieces nest. Section stacks SectionHeading and SectionNote above caller content,
 * and ActionBar wraps PrimaryButton. BigNumber emits bare white and onDarkSoft texts that sit well
 * in the inkDeep column that StatusBlock provides.
 */
package com.dortazo.core.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// ── Layout ──────────────────────────────────────────────────────────────────

/** Marges standard d'un écran. */
val screenPadding = PaddingValues(Space.base, Space.screen, Space.base, Space.section)

/** Texte secondaire sur fond sombre. */
val onDarkSoft = Color.White.copy(alpha = 0.72f)

/** Trait fin sur fond sombre (séparations internes d'un bloc). */
val onDarkLine = Color.White.copy(alpha = 0.16f)

// ── Hiérarchie — têtes de section ───────────────────────────────────────────

/** Tête de section. */
@Composable
fun SectionHeading(text: String, modifier: Modifier = Modifier) {
    // Colour, weight and style are fixed here, and the modifier is the only layout hook, so any
    // spacing around the heading comes from the caller or from Section.
    Text(
        text = text,
        modifier = modifier,
        color = ink,
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.titleMedium,
    )
}

/** Note explicative, sous une tête de section. */
@Composable
fun SectionNote(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = inkSoft,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Section complète : tête (+ note) + contenu. */
@Composable
fun Section(title: String, modifier: Modifier = Modifier, subtitle: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SectionHeading(title)
        // With a subtitle the order is heading, hair gap, note, snug gap, content. Without one,
        // the hair gap and the note are both skipped and only the snug gap separates the heading
        // from the content.
        subtitle?.let {
            Spacer(Modifier.height(Space.hair))
            SectionNote(it)
        }
        Spacer(Modifier.height(Space.snug))
        content()
    }
}

// ── Surfaces ────────────────────────────────────────────────────────────────

/** Carte pleine largeur, légèrement surélevée. `onClick = null` =
 *  surface non interactive. */
@Composable
fun FadeCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = CardDefaults.cardColors(containerColor = surface, contentColor = ink)
    val shape = RoundedCornerShape(Radius.card)
    // Material3 makes a Card clickable only through its onClick overload, hence the two calls.
    // Only the clickable branch sets pressedElevation: it rests at 2dp and lifts to 6dp while
    // pressed.
    if (onClick == null) {
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = shape,
            colors = colors,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            content = content,
        )
    } else {
        Card(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            shape = shape,
            colors = colors,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp, pressedElevation = 6.dp),
            content = content,
        )
    }
}

// ── Composants ──────────────────────────────────────────────────────────────

/** Note « ★ 4.6 (312) ». `count` affiché seulement s'il est positif. Sans note (≤ 0)
 *  ou sans avis (`count == 0`), un badge s'affiche à la place. */
@Composable
fun Rating(rating: Double, count: Int? = null, modifier: Modifier = Modifier) {
    // Worked cases: rating 4.56 with count 312 shows a star, "4.6" and "(312)". Rating 4.2 with a
    // null count shows a star and "4.2" only. A rating of 0.0 or below, or a count of 0, shows the
    // "Nouveau" badge whatever the other value is.
    val isEmpty = rating <= 0.0 || count == 0
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.hair)) {
        if (isEmpty) {
            Surface(shape = RoundedCornerShape(Radius.chip), color = brandTint) {
                Text(
                    "Nouveau",
                    modifier = Modifier.padding(horizontal = Space.tight, vertical = Space.hair),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        } else {
            Icon(Icons.Filled.Star, null, modifier = Modifier.size(15.dp), tint = amber)
            // %.1f rounds to one decimal, so 4.56 is shown as 4.6 and 4.0 as 4.0.
            Text(String.format("%.1f", rating), color = ink, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
            // takeIf drops null and non-positive counts. A negative count never reaches the badge
            // branch, because isEmpty only tests for zero, so it shows the star and rating with no
            // count.
            count?.takeIf { it > 0 }?.let {
                Text("($it)", color = inkSoft, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** Bouton d'action principale. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The button fills the available width at a fixed 54dp height. Only the enabled container and
    // content colours are set, so a disabled button uses ButtonDefaults' own disabled colours.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(54.dp),
        enabled = enabled,
        shape = RoundedCornerShape(Radius.chip),
        colors = ButtonDefaults.buttonColors(
            containerColor = brandAction,
            contentColor = Color.White,
        ),
    ) {
        Text(text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}

/** Barre d'action en bas d'écran : surface + total + bouton. */
@Composable
fun ActionBar(label: String, total: String?, buttonText: String, onClick: () -> Unit, enabled: Boolean = true) {
    Surface(color = surface, shadowElevation = 12.dp) {
        Column(modifier = Modifier.fillMaxWidth().padding(Space.base)) {
            // The label is shown only together with a total. A null total drops the whole row and
            // its spacer, leaving just the button.
            if (total != null) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, color = inkSoft, style = MaterialTheme.typography.bodyMedium)
                    // The weighted spacer takes all leftover width, pushing the label to the start
                    // and the total to the end.
                    Spacer(Modifier.weight(1f))
                    Text(total, color = ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                }
                Spacer(Modifier.height(Space.snug))
            }
            PrimaryButton(buttonText, onClick, enabled = enabled)
        }
    }
}

/** Pastille de filtre/segment. `enabled = false` → désactivée, contenu atténué. */
@Composable
fun ChoiceChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Surface(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(Radius.chip),
        color = if (selected) brandAction else sunken,
        contentColor = when {
            // Disabled is checked first, so a selected but disabled chip keeps the brandAction
            // fill while its text turns inkSoft instead of white.
            !enabled -> inkSoft
            selected -> Color.White
            else -> ink
        },
    ) {
        // Horizontal padding sets the chip's width around the text. The height is fixed at 40dp by
        // the outer modifier, and Center keeps the text vertically centred within it.
        Box(modifier = Modifier.padding(horizontal = Space.base), contentAlignment = Alignment.Center) {
            // Weight gives a second cue for selection besides colour: Bold when selected, SemiBold
            // otherwise.
            Text(text, fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
        }
    }
}

// ── Barre d'écran ───────────────────────────────────────────────────────────

/** Barre d'écran : titre, actions à droite, séparateur en bas. */
@Composable
fun ScreenBar(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Surface(color = surface) {
        Column {
            // statusBarsPadding comes before height, so the 56dp is measured below the status-bar
            // inset and the bar's total height is that inset plus 56dp. The end padding is smaller
            // than the start padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(start = Space.base, end = Space.tight)
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title only the width left after the actions are measured.
                // The actions therefore stay at the end and a long title cannot push them off.
                Text(title, modifier = Modifier.weight(1f), color = ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                actions()
            }
            // Ligne inférieure : séparateur.
            HorizontalDivider(color = line)
        }
    }
}

// ── Bloc de statut ──────────────────────────────────────────────────────────

/** Bloc sombre pleine largeur, contenu en blanc. */
@Composable
fun StatusBlock(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(Radius.sheet),
    contentPadding: PaddingValues = PaddingValues(Space.card),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Setting contentColor to white makes Text and Icon children that set no colour of their own
    // draw in white on inkDeep.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = inkDeep,
        contentColor = Color.White,
    ) {
        // The padding is applied inside the Surface, so the dark fill and the shape also cover the
        // padded area.
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}

// ── Grand chiffre + étiquette ───────────────────────────────────────────────

/** Grand chiffre + étiquette discrète optionnelle au-dessus. Contraste blanc. */
@Composable
fun BigNumber(value: String, label: String? = null) {
    // There is no container here: the label, spacer and value go straight into the caller's
    // layout. They stack label-over-value only inside a Column, such as StatusBlock's, and would
    // sit side by side in a Row.
    if (label != null) {
        Text(label, color = onDarkSoft, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(Space.hair))
    }
    // Both colours are set explicitly, so these texts ignore any content colour inherited from the
    // surrounding Surface.
    Text(value, color = Color.White, fontWeight = FontWeight.Black, style = MaterialTheme.typography.displaySmall)
}
