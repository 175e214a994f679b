/*
 * Builds the barber's profile tab, with an online toggle, an identity header, a served-cities
 * picker and sign-out and account-deletion actions. ProfileScreen holds the dialog flags and the
 * delete error, and hands plain values and callbacks to the stateless ProfileBody. The sign-out
 * and delete rows only raise flags, and the matching AlertDialog does the actual work.
 * CitiesSection owns the cities state: it loads the list once per token and saves the selection
 * through Api. It then passes everything to the stateless CitiesCard.
 */
package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortazo.core.R
import com.dortazo.core.cityLabel
import com.dortazo.core.net.Api
import com.dortazo.core.net.Barber
import com.dortazo.core.net.ServedCities
import com.dortazo.core.ui.FadeCard
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.amber
import com.dortazo.core.ui.bidi
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.onDarkLine
import com.dortazo.core.ui.screenPadding
import com.dortazo.core.ui.shekels
import com.dortazo.core.ui.surface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Online control, served cities and account actions.
 */
@Composable
fun ProfileScreen(token: String, barber: Barber?, accepting: Boolean, busy: Boolean, message: String?, onAccepting: (Boolean) -> Unit, onSignOut: () -> Unit) {
    // These flags and the error are remembered for the life of ProfileScreen. Each dialog is shown
    // only while its flag is true, and every dialog button clears its flag first.
    var confirmingSignOut by remember { mutableStateOf(false) }
    var confirmingDelete by remember { mutableStateOf(false) }
    var deleteError by remember { mutableStateOf<String?>(null) }
    // The delete request runs in this scope, so it is cancelled if ProfileScreen leaves
    // composition before the call returns.
    val scope = rememberCoroutineScope()

    // ProfileBody receives the cities content as a slot, so it makes no Api calls itself. The
    // sign-out and delete callbacks only open the confirmation dialogs below.
    ProfileBody(
        me = barber,
        accepting = accepting,
        busy = busy,
        message = message,
        deleteError = deleteError,
        onAccepting = onAccepting,
        onSignOut = { confirmingSignOut = true },
        onDelete = { confirmingDelete = true },
        cities = { CitiesSection(token = token) },
    )

    // Confirm before signing out or deleting the account.

    if (confirmingSignOut) {
        // Confirming clears the flag and then calls the caller's onSignOut. Dismissing or
        // cancelling only clears the flag.
        AlertDialog(
            onDismissRequest = { confirmingSignOut = false },
            confirmButton = { TextButton(onClick = { confirmingSignOut = false; onSignOut() }) { Text(stringResource(R.string.profile_signOutConfirm)) } },
            dismissButton = { TextButton(onClick = { confirmingSignOut = false }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text(stringResource(R.string.profile_signOutTitle)) },
            text = { Text(stringResource(R.string.profile_signOutExplain)) },
            shape = RoundedCornerShape(Radius.sheet),
            containerColor = surface,
        )
    }
    if (confirmingDelete) {
        // The confirm button hides the dialog before the network call, so the dialog never stays
        // open while the request is in flight.
        AlertDialog(
            onDismissRequest = { confirmingDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmingDelete = false
                    scope.launch {
                        // Api.deleteAccount runs on the IO dispatcher. Ok goes through the same
                        // onSignOut path as a confirmed sign-out. Err stores the message, which
                        // ProfileBody shows under the account card.
                        when (val r = withContext(Dispatchers.IO) { Api.deleteAccount(token) }) {
                            is Api.Result.Ok -> onSignOut()
                            is Api.Result.Err -> deleteError = r.message
                        }
                    }
                }) { Text(stringResource(R.string.profile_deleteConfirm)) }
            },
            dismissButton = { TextButton(onClick = { confirmingDelete = false }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text(stringResource(R.string.profile_deleteTitle)) },
            text = { Text(stringResource(R.string.profile_deleteExplain)) },
            shape = RoundedCornerShape(Radius.sheet),
            containerColor = surface,
        )
    }
}

/**
 * Lays out the fixed dark header above a scrolling column, which holds the message card, the
 * cities slot and the account section. It holds no state: every value and action comes from the
 * caller.
 */
@Composable
fun ProfileBody(
    me: Barber?,
    accepting: Boolean,
    busy: Boolean,
    message: String?,
    deleteError: String?,
    onAccepting: (Boolean) -> Unit,
    onSignOut: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    cities: @Composable () -> Unit,
) {
    // Barber header with the online control and the identity band
    Column(modifier.fillMaxSize()) {
        // The header's trailing OnlineControl reports changes straight to onAccepting. The caller
        // owns the accepting flag, so the toggle moves only once the caller passes back a new
        // value.
        BarberHeader(
            title = stringResource(R.string.tab_profile),
            trailing = {
                OnlineControl(online = accepting, busy = busy, onChange = onAccepting)
            },
        ) {
            Identity(me)
            DarkRule()
            // The header note follows the accepting flag, using the acceptingOn string when true
            // and acceptingOff when false.
            HeaderNote(stringResource(if (accepting) R.string.barber_acceptingOn else R.string.barber_acceptingOff))
        }
        // weight(1f) gives the scrolling column the height left under the header. That bounded
        // height is what verticalScroll needs to scroll.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(screenPadding),
            verticalArrangement = Arrangement.spacedBy(Space.section),
        ) {
            // A non-null message appears as a danger-coloured card at the top of the scrolling
            // area.
            message?.let {
                FadeCard {
                    Text(it, Modifier.padding(Space.card), color = danger, style = MaterialTheme.typography.bodyMedium)
                }
            }

            // This is the cities content passed in by the caller. ProfileScreen supplies
            // CitiesSection here.
            cities()

            Section(title = stringResource(R.string.profile_account)) {
                // Data-deletion entry point, grouped with sign out.
                FadeCard {
                    AccountRow(Icons.AutoMirrored.Filled.ExitToApp, stringResource(R.string.profile_signOut), highlight = false, onClick = onSignOut)
                    // highlight = true paints the delete row in the danger colour, while the
                    // sign-out row uses ink.
                    AccountRow(Icons.Filled.Delete, stringResource(R.string.profile_deleteAccount), highlight = true, onClick = onDelete)
                }
                // The delete error appears below the card, after a tight gap, for as long as the
                // caller passes it.
                if (deleteError != null) {
                    Gap(Space.tight)
                    Text(deleteError, color = danger, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/** Avatar, name, city/fee line, rating — on the dark header band. */
@Composable
private fun Identity(barber: Barber?) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A 56dp circle with the barber's initials. While barber is null, orEmpty leaves the
        // circle blank.
        Box(Modifier.size(56.dp).background(onDarkLine, CircleShape), contentAlignment = Alignment.Center) {
            Text(barber?.initials.orEmpty(), color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
        }
        WideGap(Space.base)
        Column(Modifier.weight(1f)) {
            // Shows a placeholder until the barber loads. Long names stay on one line and end in
            // an ellipsis.
            Text(barber?.name ?: stringResource(R.string.common_oneMoment), color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Where this barber works, and what the client pays to bring them out.
            if (barber != null) {
                Gap(2.dp)
                // listOfNotNull drops the city when it is null or its label is empty. For example,
                // a barber with no city shows only the fee text, and one with a city shows "label
                // · fee".
                HeaderNote(
                    listOfNotNull(
                        barber.city?.let { cityLabel(it) }?.takeIf { it.isNotEmpty() }?.let(::bidi),
                        stringResource(R.string.barber_travelFee, shekels(barber.travelFeeAgorot)),
                    ).joinToString(" · "),
                )
            }
        }
        // The rating appears only once a barber is present.
        if (barber != null) DarkRating(barber.rating, barber.reviewsCount)
    }
}

/** The reviewed rating on the header band, or a quiet "no ratings yet" until there's anything honest to show. */
@Composable
private fun DarkRating(rating: Double, count: Int) {
    // Falls back to the chip if either the rating is not positive or there are no reviews. For
    // example, rating 4.8 with count 0 still shows the chip.
    if (rating <= 0.0 || count == 0) {
        Surface(shape = RoundedCornerShape(Radius.chip), color = onDarkLine) {
            Text(
                stringResource(R.string.common_noRatingsYet),
                color = Color.White, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = Space.snug, vertical = Space.hair),
            )
        }
        return
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.hair)) {
        Icon(Icons.Filled.Star, contentDescription = null, tint = amber, modifier = Modifier.size(16.dp))
        // The count is used only for the check above and is never displayed. "%.1f" uses the
        // default locale, so 4.26 shows as "4.3", and some locales use a comma as the separator.
        Text(String.format("%.1f", rating), color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Black)
    }
}

/** A tappable row, optionally in the danger colour (destructive actions). */
@Composable
internal fun AccountRow(icon: ImageVector, label: String, highlight: Boolean, onClick: () -> Unit) {
    // The same tint colours both the icon and the label.
    val tint = if (highlight) danger else ink
    Surface(onClick = onClick, color = surface) {
        Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.snug)) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(20.dp))
            Text(label, color = tint, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Where the barber works: loads the served cities and saves the selection.
 */
@Composable
private fun CitiesSection(token: String) {
    // cities is the server's catalogue and selection, and stays null until a load succeeds. chosen
    // is the local edit set. saved marks the last save as successful, and busy covers the save
    // request.
    var cities by remember { mutableStateOf<ServedCities?>(null) }
    var chosen by remember { mutableStateOf(setOf<String>()) }
    var filter by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var saved by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Keyed on token, so a new token restarts the load and cancels any load still running. An Err
    // result leaves cities null and chosen empty.
    LaunchedEffect(token) {
        val r = withContext(Dispatchers.IO) { Api.servedCities(token) }
        if (r is Api.Result.Ok) {
            cities = r.value
            // A successful load replaces any local toggles with the server's set.
            chosen = r.value.cities.map { it.city }.toSet()
        }
    }

    // A toggle adds or removes one city and clears saved, so the saved confirmation goes away once
    // the selection changes again.
    CitiesCard(
        data = cities,
        chosen = chosen,
        filter = filter,
        busy = busy,
        saved = saved,
        error = error,
        onFilter = { filter = it },
        onToggle = { city ->
            saved = false
            chosen = if (city in chosen) chosen - city else chosen + city
        },
        onSave = {
            busy = true; error = null; saved = false
            scope.launch {
                // Sends the current chosen set. On Ok, both the catalogue and the selection are
                // rebuilt from the server's reply, so chosen shows what was stored rather than
                // what was sent.
                when (val r = withContext(Dispatchers.IO) { Api.saveServedCities(token, chosen) }) {
                    is Api.Result.Ok -> { cities = r.value; chosen = r.value.cities.map { it.city }.toSet(); saved = true }
                    is Api.Result.Err -> error = r.message
                }
                // busy is reset after both Ok and Err, but not if the coroutine is cancelled
                // first.
                busy = false
            }
        },
    )
}

/**
 * The served-cities picker as a [FadeCard]; the catalogue and selection are passed in.
 */
@Composable
fun CitiesCard(
    data: ServedCities?,
    chosen: Set<String>,
    filter: String,
    busy: Boolean,
    saved: Boolean,
    error: String?,
    onFilter: (String) -> Unit,
    onToggle: (String) -> Unit,
    onSave: () -> Unit,
) {
    // Stateless wrapper: every value and callback goes unchanged into CitiesCardContent inside a
    // titled Section and FadeCard, so the caller owns all the state.
    Section(title = stringResource(R.string.bcity_title), subtitle = stringResource(R.string.bcity_blurb)) {
        FadeCard { CitiesCardContent(data, filter, onFilter, error, busy, onSave, saved, chosen, onToggle) }
    }
}
