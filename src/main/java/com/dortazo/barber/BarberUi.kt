package com.dortazo.barber

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.dortazo.core.R
import com.dortazo.core.ui.FadeCard
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.StatusBlock
import com.dortazo.core.ui.accentText
import com.dortazo.core.ui.brandTint
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkDeep
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.line
import com.dortazo.core.ui.mint
import com.dortazo.core.ui.mintTint
import com.dortazo.core.ui.onDarkLine
import com.dortazo.core.ui.onDarkSoft
import com.dortazo.core.ui.sunken
import com.dortazo.core.ui.surface

/*
 * The barber app's shared presentational building blocks: the dark header and
 * a handful of leaf composables. Presentation only — every piece of state it
 * shows is passed in by the caller.
 */

/** Height of the title row inside [BarberHeader]'s dark zone (status bar excluded). */
private val TitleRowHeight = 52.dp

/**
 * The barber app's dark header — a [StatusBlock] with rounded bottom corners,
 * holding a title row (back arrow, title, trailing actions) and a content slot
 * below it for tagline / stats / controls.
 *
 * @param onBack shows the back arrow when non-null.
 */
@Composable
fun BarberHeader(
    title: String,
    onBack: (() -> Unit)? = null,
    trailing: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // Padding is zeroed here so the status-bar inset and the rows below control all spacing
    // themselves.
    StatusBlock(
        shape = RoundedCornerShape(bottomEnd = Radius.sheet, bottomStart = Radius.sheet),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The dark fill runs under the status bar while the title row starts below it.
        Column(Modifier.statusBarsPadding()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = if (onBack != null) Space.hair else Space.card,
                        end = Space.snug
                    )
                    .height(TitleRowHeight),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (onBack != null) {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                }
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleLarge,
                    // A long title must ellipsize on one line, not reflow the row.
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Trailing actions come after the weighted title. They keep their natural width
                // and the title takes what remains.
                trailing()
            }
            // The content slot gets card padding on three sides. Its top sits directly under the
            // title row.
            Column(Modifier.padding(start = Space.card, end = Space.card, bottom = Space.card)) { content() }
        }
    }
}

// ── Dark-palette composables (readable over the permanently-dark zone) ─────

/** Small secondary line on the dark zone. */
@Composable
fun HeaderNote(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier,
        color = onDarkSoft,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Medium
    )
}

/** Hairline between stat groups on the dark zone. */
@Composable
fun DarkRule() {
    Spacer(Modifier.height(Space.card))
    HorizontalDivider(color = onDarkLine)
    Spacer(Modifier.height(Space.snug))
}

/** A scoreboard cell on the dark zone: soft label over a bold white value. */
@Composable
fun RowScope.DarkStat(label: String, value: String) {
    // Every cell has the same weight, so the row is split evenly however long each value is.
    Column(Modifier.weight(1f)) {
        Text(
            label,
            color = onDarkSoft,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // For example, a 2dp gap separates the label from the value.
        Spacer(Modifier.height(2.dp))
        Text(
            value,
            color = Color.White,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Black,
            maxLines = 1
        )
    }
}

/** The online/offline control on the dark zone: a status dot and label in a chip. */
@Composable
fun OnlinePill(online: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(Radius.chip),
        color = if (online) Color.White else Color.Transparent,
        contentColor = if (online) inkDeep else Color.White,
        border = if (online) null else BorderStroke(1.dp, onDarkLine)
    ) {
        Row(
            Modifier.padding(horizontal = Space.snug, vertical = Space.tight),
            horizontalArrangement = Arrangement.spacedBy(Space.hair + 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(if (online) inkDeep else onDarkSoft)
            )
            Text(
                stringResource(if (online) R.string.barber_online else R.string.barber_offline),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Black,
                maxLines = 1
            )
        }
    }
}

/**
 * The online switch: going online applies straight away, going offline asks
 * for confirmation first.
 */
@Composable
fun OnlineControl(online: Boolean, busy: Boolean, onChange: (Boolean) -> Unit) {
    // The flag is local to this call site, so the dialog state is lost if the control leaves
    // composition.
    var confirming by remember { mutableStateOf(false) }
    OnlinePill(
        online = online,
        enabled = !busy,
        onClick = { if (online) confirming = true else onChange(true) }
    )
    // The dialog does not check busy. It can still confirm while a change is in flight.
    if (confirming) {
        val sheet = surface
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = {
                TextButton(onClick = {
                    confirming = false
                    onChange(false)
                }) { Text(stringResource(R.string.barber_go_offline)) }
            },
            dismissButton = {
                TextButton(onClick = { confirming = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.barber_go_offline_title)) },
            text = { Text(stringResource(R.string.barber_go_offline_rationale)) },
            shape = RoundedCornerShape(Radius.sheet),
            containerColor = sheet
        )
    }
}

/**
 * Segmented control on the dark zone: the chosen option gets a white fill.
 * Clicks report the index; the caller decides what a new index means.
 */
@Composable
fun DarkSegmented(
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.chip))
            .background(Color.White.copy(alpha = 0.10f))
            .padding(Space.hair),
        horizontalArrangement = Arrangement.spacedBy(Space.hair),
        verticalAlignment = Alignment.Top
    ) {
        // If selected is outside the options' indices, no segment is highlighted. An empty list
        // draws only the track.
        options.forEachIndexed { i, label ->
            val on = i == selected
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(Radius.chip))
                    .background(if (on) Color.White else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    label,
                    color = if (on) inkDeep else onDarkSoft,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Black,
                    maxLines = 1
                )
            }
        }
    }
}

// ── Light-palette composables ───────────────────────────────────────────────

/** Soft tinted tile with a single decorative glyph over a title and body — the body of an empty state. */
@Composable
fun EmptyState(
    icon: ImageVector,
    title: String,
    body: String
) {
    FadeCard {
        Column(Modifier.fillMaxWidth().padding(Space.card), horizontalAlignment = Alignment.CenterHorizontally) {
            Surface(shape = RoundedCornerShape(Radius.chip), color = brandTint) {
                // The glyph is decorative, so it has no content description.
                EmptyStateIcon(icon)
            }
            Spacer(Modifier.height(Space.snug))
            Text(
                title,
                color = ink,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(Space.hair))
            Text(
                body,
                color = inkSoft,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** Order status mini-chip in the light palette. */
@Composable
fun StatusPill(status: String, paid: Boolean = false) {
    // Paid overrides the status for the label and for both colors below.
    val label = if (paid) stringResource(R.string.barber_paid) else statusLabel(status)
    val bg = when {
        paid -> mintTint
        // Statuses are matched as literal strings. Anything unrecognized falls back to the neutral
        // sunken/inkSoft pair.
        status == "en_route" || status == "in_progress" -> brandTint
        else -> sunken
    }
    val fg = when {
        paid -> mint
        status == "en_route" || status == "in_progress" -> accentText
        // Cancelled only changes the text color. Its background stays sunken.
        status == "cancelled" -> danger
        else -> inkSoft
    }
    Surface(shape = RoundedCornerShape(Radius.chip), color = bg) {
        Text(
            text = label,
            color = fg,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = Space.snug, vertical = Space.hair)
        )
    }
}

/** One line of order metadata (icon + text). */
@Composable
fun MetaRow(icon: ImageVector, text: String, emphasized: Boolean = false) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(Space.tight)
    ) {
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = inkSoft)
        Text(
            text,
            color = if (emphasized) ink else inkSoft,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (emphasized) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/** Rows inside a [FadeCard] separated by a hairline in the `line` color. */
@Composable
fun <T> GroupedCard(items: List<T>, row: @Composable ColumnScope.(T) -> Unit) {
    FadeCard {
        // Dividers go only between rows, so there is none above the first or below the last. An
        // empty list yields an empty card.
        items.forEachIndexed { i, item ->
            if (i > 0) HorizontalDivider(color = line)
            row(item)
        }
    }
}

/**
 * A pinned bottom action bar on the `surface` color with a shadow; it insets
 * the navigation bar itself when [insetBottom] is set.
 */
@Composable
fun PinnedBar(insetBottom: Boolean = true, content: @Composable ColumnScope.() -> Unit) {
    Surface(color = surface, shadowElevation = 12.dp) {
        Column(
            Modifier
                .fillMaxWidth()
                .then(if (insetBottom) Modifier.navigationBarsPadding() else Modifier)
                .padding(Space.base),
            content = content
        )
    }
}

/** Pushes [content] to the end of the row. */
@Composable
fun RowScope.EndSlot(content: @Composable () -> Unit) {
    // The weighted spacer absorbs all free width. Another weighted sibling in the same row would
    // split that width with it.
    Spacer(Modifier.weight(1f))
    content()
}

/** Money in the light palette. */
@Composable
fun Price(text: String, emphasized: Boolean = false) {
    Text(
        text,
        color = ink,
        style = if (emphasized) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Black
    )
}

/**
 * Forces white status-bar icons for the dark header zones while composed, and
 * restores the previous appearance on dispose.
 */
@Composable
fun DarkSystemBars() {
    val view = LocalView.current
    // Previews have no Activity window to change, so nothing is registered there.
    if (view.isInEditMode) return
    // Keyed on the view, so a new view disposes the old effect (restoring its value) before
    // forcing again.
    DisposableEffect(view) {
        // This is null when the view's context is not directly an Activity. Every step below then
        // does nothing.
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        // This is captured before the override below, so dispose can put back whatever the screen
        // had.
        val wasLight = controller?.isAppearanceLightStatusBars
        // False means light icons, which stay readable over the dark header.
        controller?.isAppearanceLightStatusBars = false
        // Restores only what was read before forcing. If there was no controller, or no previous
        // value, dispose leaves the bars alone rather than guessing.
        onDispose { if (controller != null && wasLight != null) controller.isAppearanceLightStatusBars = wasLight }
    }
}

/** Centers [content] in a full-width block with section-sized vertical padding. */
@Composable
fun CenterBox(content: @Composable () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = Space.section),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/** Vertical gap of [h] between stacked panels. */
@Composable fun Gap(h: Dp) = Spacer(Modifier.height(h))
/** Same, horizontal — between side-by-side panels. */
@Composable fun WideGap(w: Dp) = Spacer(Modifier.width(w))
