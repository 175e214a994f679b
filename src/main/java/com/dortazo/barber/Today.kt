/*
 * Drives the barber's Today tab. It loads the day's jobs once, shows totals in the dark header,
 * splits the list into open and finished groups, and switches to a single job's screen when one is
 * picked. Job statuses move along a fixed chain through nextStatus. The job screen advances one
 * step at a time and reloads the shared jobs list, so both views see the result. While a job is en
 * route, its screen reports the device's GPS position, asking for fine location first if needed.
 */
package com.dortazo.barber

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberJob
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.clock
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.shekels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

/*
 * The Today tab: the day's jobs under the dark header with the online control,
 * and a job's own screen with its next step.
 */

/** A job's status after its next step; null when the job is over. Any status not named here is still waiting. */
internal fun nextStatus(status: String): String? = when (status) {
    "en_route" -> "in_progress"
    "in_progress" -> "done"
    "done", "cancelled" -> null
    else -> "en_route"
}

/** The label of a job status; any status not named here is still waiting. */
@StringRes
internal fun statusLabelRes(status: String): Int = when (status) {
    "en_route" -> R.string.status_enRoute
    "in_progress" -> R.string.status_working
    "done" -> R.string.status_done
    "cancelled" -> R.string.status_cancelled
    else -> R.string.status_waiting
}

/**
 * A composable wrapper so callers get the text directly; through statusLabelRes, a status not
 * named there reads as waiting.
 */
@Composable
fun statusLabel(status: String): String = stringResource(statusLabelRes(status))

/** A job that is neither done nor cancelled. */
private fun isOpen(job: BarberJob): Boolean = nextStatus(job.status) != null

/**
 * Joins the parts that are present: street and city give "street, city", the city alone gives just
 * the city, and neither gives an empty string.
 */
private fun address(job: BarberJob): String = listOfNotNull(job.street, job.city).joinToString(", ")

/**
 * Owns the day's jobs and which job is open; the online switch values come from the caller and are
 * only shown and passed on here.
 */
@Composable
fun TodayScreen(token: String, accepting: Boolean, busy: Boolean, message: String?, onAccepting: (Boolean) -> Unit) {
    // Fixed at first composition, so the screen fetches and reloads this same day even if it stays
    // open past midnight.
    val date = remember { LocalDate.now().toString() }
    // Kept as a state holder, not a plain value, because JobScreen writes the reloaded list back
    // into it.
    val jobs = remember { mutableStateOf<List<BarberJob>>(emptyList()) }
    var loaded by remember { mutableStateOf(false) }
    var loadError by remember { mutableStateOf<String?>(null) }
    // Holds the picked job's id and not the job, so the job screen always shows the latest copy
    // from jobs.
    var selected by remember { mutableStateOf<String?>(null) }
    // Fetched once per token; returning from a job does not fetch again here.
    LaunchedEffect(token) {
        when (val r = withContext(Dispatchers.IO) { fetchDay(token, date) }) {
            is Api.Result.Ok -> jobs.value = r.value.bookings
            is Api.Result.Err -> loadError = r.message
        }
        // Set after either result, so AgendaBody can tell a running load from a finished one.
        loaded = true
    }
    // If the id is no longer in the list, job is null and the agenda shows again.
    val job = jobs.value.firstOrNull { it.id == selected }
    if (job != null) {
        JobScreen(token, job, date, jobs, onBack = { selected = null })
        // Returning here skips the agenda while a job is open.
        return
    }
    DarkSystemBars()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        val list = jobs.value
        BarberHeader(
            title = stringResource(R.string.barber_myDay),
            trailing = { OnlineControl(online = accepting, busy = busy, onChange = onAccepting) }
        ) {
            if (message != null) HeaderNote(message)
            Row(Modifier.fillMaxWidth()) {
                // Cancelled jobs are left out of the day's count; the done count and the earnings
                // take only jobs marked done.
                DarkStat(stringResource(R.string.barber_jobsTodayLabel), list.count { it.status != "cancelled" }.toString())
                DarkStat(stringResource(R.string.barber_doneToday), list.count { it.status == "done" }.toString())
                DarkStat(
                    stringResource(R.string.barber_todayEarnings),
                    shekels(list.filter { it.status == "done" }.sumOf { it.totalAgorot })
                )
            }
        }
        Column(Modifier.padding(Space.base), verticalArrangement = Arrangement.spacedBy(Space.card)) {
            // Picking a job stores its id; Back from the job screen clears it.
            AgendaBody(list, loaded, loadError, onJob = { selected = it.id })
        }
    }
}

/** The day's jobs: those still open, then those over; or the empty-day and day-done states. */
@Composable
private fun AgendaBody(jobs: List<BarberJob>, loaded: Boolean, loadError: String?, onJob: (BarberJob) -> Unit) {
    // An error comes first, even though loaded is also true by then.
    if (loadError != null) {
        Text(loadError, color = danger, style = MaterialTheme.typography.bodyMedium)
        return
    }
    // Nothing is shown until the first load ends.
    if (!loaded) return
    if (jobs.isEmpty()) {
        EmptyState(Icons.Filled.Event, stringResource(R.string.barber_noJobsToday), stringResource(R.string.barber_noJobsBody))
        return
    }
    // Both filters keep the server's order; a job is open when a next step exists, so done and
    // cancelled jobs fall into over.
    val open = jobs.filter(::isOpen)
    val over = jobs.filterNot(::isOpen)
    // When every job is over, the day-done state takes the place of the open group, and the
    // finished group still follows.
    if (open.isEmpty()) {
        EmptyState(Icons.Filled.TaskAlt, stringResource(R.string.barber_dayDone), stringResource(R.string.barber_dayDoneBody))
    } else {
        // NextUpJobRow and DoneTodayJobRow are built anew on each composition; each only wraps
        // onJob in a row.
        Section(stringResource(R.string.barber_nextUp)) { GroupedCard(open, NextUpJobRow(onJob).content) }
    }
    if (over.isNotEmpty()) {
        Section(stringResource(R.string.barber_doneToday)) { GroupedCard(over, DoneTodayJobRow(onJob).content) }
    }
}

/** One job in the day's list: time, service, customer, address, price and status. */
@Composable
internal fun JobRow(job: BarberJob, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row responds to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Space.base),
        horizontalArrangement = Arrangement.spacedBy(Space.snug)
    ) {
        Text(job.startsAt.clock(), color = ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
        // The middle column takes the remaining width, pushing price and status to the end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Space.hair)) {
            // Falls back to a generic label when the job has no service name.
            Text(job.serviceName ?: stringResource(R.string.barber_theJob), color = ink, fontWeight = FontWeight.Bold)
            job.customerName?.let { Text(it, color = inkSoft, style = MaterialTheme.typography.bodyMedium) }
            Text(address(job), color = inkSoft, style = MaterialTheme.typography.bodyMedium)
        }
        Column(verticalArrangement = Arrangement.spacedBy(Space.hair)) {
            Price(shekels(job.totalAgorot))
            // The pill gets both the status and the paid flag.
            StatusPill(job.status, job.paid)
        }
    }
}

/** One of the job screen's tabs. */
@Composable
internal fun JobTab(selected: Boolean, onClick: () -> Unit, icon: ImageVector, label: String) {
    // A selectable chip; the caller owns the selection and passes it in.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = { Icon(icon, null) }
    )
}

/** A job: who, where, what the barber earns, its map/chat tabs and the one next step. */
@Composable
private fun JobScreen(
    token: String, job: BarberJob, date: String,
    jobs: MutableState<List<BarberJob>>, onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // An empty string means no error; each step clears it before it tries.
    val stepError = remember { mutableStateOf("") }
    // Disables the step button while a request runs, so a second tap cannot start a second step.
    val stepBusy = remember { mutableStateOf(false) }
    val tab = remember { mutableIntStateOf(0) }
    // Raised when the next step would finish the job, to ask for confirmation first.
    var finishing by remember { mutableStateOf(false) }
    // Null for done and cancelled jobs, which hides the step button below.
    val next = nextStatus(job.status)
    // Composed only while the job is en route, so location updates stop when the status moves on
    // or the screen closes.
    if (job.status == "en_route") PositionWhileEnRoute(token, job)
    // Marks busy and clears the old error, then hands the jobs holder and the date to
    // advanceJobAndReload, so the list behind both screens is refreshed.
    val step = {
        stepBusy.value = true
        stepError.value = ""
        scope.launch { advanceJobAndReload(token, job, next!!, date, jobs, stepError, stepBusy) }
    }
    DarkSystemBars()
    Column(Modifier.fillMaxSize()) {
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            BarberHeader(title = job.serviceName ?: stringResource(R.string.barber_theJob), onBack = onBack) {
                Row(Modifier.fillMaxWidth()) {
                    DarkStat(stringResource(R.string.barber_youEarn), shekels(job.totalAgorot))
                    DarkStat(job.startsAt.clock(), statusLabel(job.status))
                }
            }
            Column(Modifier.padding(Space.base), verticalArrangement = Arrangement.spacedBy(Space.card)) {
                Section(stringResource(R.string.barber_whereTo)) {
                    Column(verticalArrangement = Arrangement.spacedBy(Space.tight)) {
                        job.customerName?.let { MetaRow(Icons.Filled.Person, it, emphasized = true) }
                        MetaRow(Icons.Filled.Place, address(job), emphasized = true)
                        job.entrance?.let { MetaRow(Icons.Filled.Home, stringResource(R.string.barber_entranceIs, it)) }
                        job.floor?.let { MetaRow(Icons.Filled.Home, stringResource(R.string.barber_floorIs, it)) }
                        job.addressNotes?.let { MetaRow(Icons.Filled.Info, it) }
                        job.notes?.let { MetaRow(Icons.Filled.Info, stringResource(R.string.barber_customerNote, it)) }
                    }
                }
                // JobTabsContent gets the tab holder, whose value picks the panel below.
                Row(horizontalArrangement = Arrangement.spacedBy(Space.tight)) { JobTabsContent(tab)() }
                // Tab 0 shows the address and coordinates; any other tab shows the chat empty
                // state.
                if (tab.intValue == 0) {
                    // No map engine is built: the door's address and coordinates stand in for the map.
                    Column(verticalArrangement = Arrangement.spacedBy(Space.tight)) {
                        MetaRow(Icons.Filled.Map, address(job), emphasized = true)
                        // Coordinates show only when both are present.
                        if (job.doorLat != null && job.doorLng != null) MetaRow(Icons.Filled.Place, "${job.doorLat}, ${job.doorLng}")
                    }
                } else {
                    EmptyState(Icons.AutoMirrored.Filled.Chat, stringResource(R.string.barber_chatCustomer), stringResource(R.string.chat_emptyBody))
                }
                if (job.status == "en_route") HintText(stringResource(R.string.barber_customerSeesYou))
                // The message shows only while non-empty and is cleared at the next step.
                if (stepError.value.isNotEmpty()) Text(stepError.value, color = danger, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // A job that is over gets no step bar.
        if (next != null) {
            PinnedBar {
                // For example, in_progress has done as its next status, so a tap opens the dialog;
                // en_route has in_progress, so a tap steps at once.
                PrimaryButton(
                    stringResource(stepLabelRes(job.status)),
                    onClick = { if (next == "done") finishing = true else step() },
                    enabled = !stepBusy.value
                )
            }
        }
    }
    // Confirm closes the dialog and runs the same step; dismissing it or tapping outside only
    // closes it.
    if (finishing) {
        AlertDialog(
            onDismissRequest = { finishing = false },
            confirmButton = { TextButton(onClick = { finishing = false; step() }) { Text(stringResource(R.string.barber_step_confirm)) } },
            dismissButton = { TextButton(onClick = { finishing = false }) { Text(stringResource(R.string.barber_finishNotYet)) } },
            title = { Text(stringResource(R.string.barber_finishAsk)) },
            text = { Text(stringResource(R.string.barber_finishBody)) }
        )
    }
}

/** The button for a job's next step. */
@StringRes
private fun stepLabelRes(status: String): Int = when (status) {
    "en_route" -> R.string.barber_arrivedStart
    "in_progress" -> R.string.barber_finished
    else -> R.string.barber_step_enRoute
}

/**
 * Secondary body text, used for the en-route hint.
 */
@Composable
private fun HintText(text: String) = Text(text, color = inkSoft, style = MaterialTheme.typography.bodyMedium)

/** While composed, sends the device's position for [job]: the last known one, then each update. */
@Composable
private fun PositionWhileEnRoute(token: String, job: BarberJob) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Checked once on first composition; after that, only the permission result changes it.
    var granted by remember { mutableStateOf(hasLocation(context)) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted = it }
    // Asks once, when first composed, and only if the permission is missing.
    LaunchedEffect(Unit) { if (!granted) ask.launch(Manifest.permission.ACCESS_FINE_LOCATION) }
    // Keyed on the job and the grant, so granting permission restarts the effect and starts the
    // updates.
    DisposableEffect(job.id, granted) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Each fix launches its own push on the IO dispatcher in this composable's scope, so
        // pending pushes are cancelled when it leaves composition.
        val send: (Double, Double) -> Unit = { lat, lng ->
            scope.launch { withContext(Dispatchers.IO, JobPushPosition(token, job, lat to lng)) }
        }
        val listener = LocationListener { send(it.latitude, it.longitude) }
        // Without the grant nothing is requested, but the dispose step still runs.
        if (granted) {
            // The last known GPS fix, if there is one, is sent at once, so the first position does
            // not wait for an update.
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { send(it.latitude, it.longitude) }
            // Updates come at most every 10 seconds and after at least 10 metres of movement,
            // delivered on the main thread.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10_000L, 10f, listener, Looper.getMainLooper())
        }
        // Removes the listener on dispose, which also runs when a key changes.
        onDispose { lm.removeUpdates(listener) }
    }
}

/**
 * Checks fine location only; a grant of coarse location alone counts as not granted.
 */
private fun hasLocation(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
