/*
 * Runs a barber's onboarding wizard in Compose. A single `step` state picks which screen shows:
 * sign-in, services, profile, payout or done. The `OnboardingState` loaded from the backend is
 * shared by every step, and its `steps` flags drive the step bar and whether a phone is asked for.
 * Services and Profile each call `refresh()` before advancing, so the next screen composes with
 * the latest state. Finishing Payout calls `onboardingRelease` and only moves to Done on success.
 * `WizardStep` gives the data steps a common layout, and the top-level launcher helpers start
 * suspend work in a given scope against shared `MutableState` holders.
 */
package com.dortazo.barber

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberPhoto
import com.dortazo.core.net.OnboardingProfile
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.net.ProfilePatch
import com.dortazo.core.net.Service
import com.dortazo.core.openWebSignIn
import com.dortazo.core.ui.ChoiceChip
import com.dortazo.core.ui.CityPickerSheet
import com.dortazo.core.ui.PhotoPickerSheet
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.appName
import com.dortazo.core.ui.brand
import com.dortazo.core.ui.cloud
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.inkDeep
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.jpegForUpload
import com.dortazo.core.ui.onDarkLine
import com.dortazo.core.ui.onDarkSoft
import com.dortazo.core.ui.screenPadding
import com.dortazo.core.ui.sunken
import com.dortazo.core.ui.wordmark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/** The barber onboarding flow: sign in, services, profile, payout. */

@Composable
fun Onboarding(token: String?, onFinished: () -> Unit, onUseAccessCode: () -> Unit) {
    // The start step is chosen once, on first composition, because `remember` has no key. A
    // non-null token starts at Services and a null one at SignIn; a later token change does not
    // reset the step.
    var step by remember { mutableStateOf(if (token != null) Step.Services else Step.SignIn) }
    // Stays null until the first successful refresh. Until then the step bar shows no checks and
    // the travel fee falls back to 4500.
    var state by remember { mutableStateOf<OnboardingState?>(null) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Returns without a request when there is no token, and writes `state` only on `Ok`, so a
    // failed call keeps the last loaded state.
    suspend fun refresh() {
        if (token == null) return
        val r = withContext(Dispatchers.IO) { Api.onboarding(token) }
        if (r is Api.Result.Ok) state = r.value
    }
    // Keyed on the token, so the load reruns when the token changes and the previous run is
    // cancelled.
    LaunchedEffect(token) { refresh() }

    Box(Modifier.fillMaxSize().background(cloud), contentAlignment = Alignment.TopStart) {
        when (step) {
            Step.SignIn -> SignInStep(onUseAccessCode)

            // `token.orEmpty()` gives the step screens a non-null String, so they never handle a
            // null token themselves.
            Step.Services -> ServicesStep(
                token = token.orEmpty(),
                state = state,
                travelFeeAgorot = state?.travelFeeAgorot ?: 4500,
                error = error,
                onContinue = {
                    scope.launch {
                        // The refresh is awaited before switching steps. ProfileStep seeds its
                        // fields from `profile` only on first composition, so this order makes it
                        // start from the freshest profile; if the refresh fails, the older state
                        // is used.
                        refresh()
                        step = Step.Profile
                    }
                },
            )

            Step.Profile -> ProfileStep(
                token = token.orEmpty(),
                state = state,
                profile = state?.profile,
                error = error,
                onBack = { error = null; step = Step.Services },
                onContinue = {
                    scope.launch {
                        // Refreshing first means PayoutStep's `needsPhone` reads the phone flag as
                        // it stands after the profile save.
                        refresh()
                        step = Step.Payout
                    }
                },
                onError = { error = it },
            )

            // The last step: finishing it completes onboarding.
            Step.Payout -> {
                // Only ask for a phone when the backend reports that step as not yet done.
                val needsPhone = state?.steps?.phone == false
                // If `state` or `steps` is still null, the comparison with false fails, so
                // `needsPhone` is false and no phone field is shown until the flag is loaded and
                // false.
                PayoutStep(
                    token = token.orEmpty(),
                    state = state,
                    needsPhone = needsPhone,
                    isSaving = busy,
                    error = error,
                    onBack = { error = null; step = Step.Profile },
                    onFinish = {
                        scope.launch {
                            // Setting `busy` makes PayoutStep disable Done and show the saving
                            // label; clearing `error` removes any message from an earlier attempt.
                            busy = true; error = null
                            // On `Ok` the wizard moves to Done; on `Err` it stays on Payout and
                            // shows the backend's message in the pinned bar.
                            when (val r = withContext(Dispatchers.IO) { Api.onboardingRelease(token.orEmpty()) }) {
                                is Api.Result.Ok -> step = Step.Done
                                is Api.Result.Err -> error = r.message
                            }
                            // `busy` is reset after either result, so after an error Done can be
                            // pressed again.
                            busy = false
                        }
                    },
                    onError = { error = it },
                )
            }

            Step.Done -> DoneStep(onFinished)
        }
    }
}

private fun launchRefreshAndShowProfile(
    scope: CoroutineScope, token: String,
    state: MutableState<OnboardingState?>, step: MutableState<Step>,
) {
    // Returns at once; the refresh and the step change happen later inside `scope`, through the
    // passed state holders.
    scope.launch { refreshAndShowProfile(token, state, step) }
}
private fun launchRefreshAndShowPayout(
    scope: CoroutineScope, token: String,
    state: MutableState<OnboardingState?>, step: MutableState<Step>,
) {
    // Same pattern as the profile launcher; the caller does not wait for the refresh.
    scope.launch { refreshAndShowPayout(token, state, step) }
}
internal fun onFinishClick(
    scope: CoroutineScope, busy: MutableState<Boolean>,
    error: MutableState<String?>, token: String?,
    step: MutableState<Step>,
) {
    // Busy is set and the old error cleared before launching, so the next recomposition already
    // shows the busy state and no stale error. The refresh launchers leave busy and error as
    // they are.
    busy.value = true; error.value = null
    // `completeOnboarding` gets the same holders the UI reads, so whatever it writes to step,
    // error or busy shows on the next recomposition.
    scope.launch { completeOnboarding(token, step, error, busy) }
}
internal fun onSavePayoutClick(
    scope: CoroutineScope, onFinish: () -> Unit, onError: (String) -> Unit,
    phone: MutableState<String>, method: MutableState<String>, bank: MutableState<String>,
    branch: MutableState<String>, account: MutableState<String>, holder: MutableState<String>,
    taxId: MutableState<String>, email: MutableState<String>, token: String,
) {
    // The `MutableState` holders are passed rather than their values, so `submitPayout` reads the
    // field contents as they are when it runs, not as they were at the click.
    scope.launch { submitPayout(onFinish, onError, phone, method, bank, branch, account, holder, taxId, email, token) }
}
internal fun onSaveProfileClick(
    scope: CoroutineScope, busy: MutableState<Boolean>, onFinish: () -> Unit, onError: (String) -> Unit,
    name: MutableState<String>, city: MutableState<String>, header: MutableState<String>,
    bio: MutableState<String>, token: String,
) {
    // Busy is set before launching, like the finish launcher; saveProfile clears it.
    busy.value = true
    scope.launch { saveProfile(name, city, header, bio, token, onFinish, onError, busy) }
}

/** Reloads the onboarding state; a failed result leaves the last good state in place. */
internal suspend fun refresh(token: String, state: MutableState<OnboardingState?>) {
    // The request runs on the IO dispatcher, so the caller's thread is not blocked while it waits.
    val r = withContext(Dispatchers.IO) { onboardingRequest(token) }
    if (r is Api.Result.Ok) state.value = r.value
}

/**
 * The wizard's step layout: a header with back action and step indicator,
 * the step's scrollable content, and a pinned bar with the error, the
 * primary action and an optional secondary action.
 */
@Composable
fun WizardStep(
    step: Step,
    state: OnboardingState?,
    error: String?,
    primary: String,
    primaryEnabled: Boolean,
    onPrimary: () -> Unit,
    onBack: (() -> Unit)? = null,
    secondary: String? = null,
    onSecondary: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The layout is a column of three parts: a header, a scrolling middle and a bottom bar.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is the same on every step; only the trailing step bar changes with `step` and
        // `state`.
        BarberHeader(
            stringResource(R.string.barber_joinTitle),
            onBack = onBack,
            trailing = { StepBar(step, state) },
        )
        // `weight(1f)` gives the middle column all the height left between the header and the
        // pinned bar. Only the step content scrolls, and the action bar stays at the bottom.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(screenPadding),
            verticalArrangement = Arrangement.spacedBy(Space.section),
            horizontalAlignment = Alignment.Start,
            content = content,
        )
        PinnedBar {
            // The error sits directly above the primary button, so a failed action's message
            // appears next to the control that caused it.
            if (error != null) {
                Text(error, color = danger, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(Space.tight))
            }
            PrimaryButton(primary, onPrimary, enabled = primaryEnabled)
            // The secondary button appears only when both a label and a callback are given; either
            // one alone shows nothing.
            if (secondary != null && onSecondary != null) {
                TextButton(onClick = onSecondary, modifier = Modifier.fillMaxWidth()) {
                    WizardSecondaryText(secondary)
                }
            }
        }
    }
}

// Draws the step bar: a row of circular markers, one per step, each with its label,
// where completed steps show a check mark and the current step is highlighted.
@Composable
fun StepBar(
    step: Step,
    state: OnboardingState?,
) {
    // There are three entries in a fixed order. Each `done` flag is true only when `state` and
    // `steps` are loaded and that flag is true, so a null state shows every marker as not done.
    val items = listOf(
        Triple(stringResource(R.string.barber_step_prices), Step.Services, state?.steps?.services == true),
        Triple(
            stringResource(R.string.tab_profile),
            Step.Profile,
            state?.steps?.profile == true,
        ),
        Triple(stringResource(R.string.barber_step_payouts), Step.Payout, state?.steps?.payout == true),
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Each entry gets `weight(1f)`, so the three share the row width equally however long
        // their labels are.
        items.forEach { (label, itemStep, done) ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Space.tight),
                modifier = Modifier.weight(1f),
            ) {
                // A done step is filled white with no border. A step not done is transparent with
                // a 2dp border, white if it is the current step and `onDarkLine` otherwise. For
                // example, on Profile with only services done: Services is filled with a check,
                // Profile is outlined in white, and Payout is outlined in `onDarkLine`.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(if (done) Color.White else Color.Transparent)
                        .border(
                            width = if (done) 0.dp else 2.dp,
                            color = if (step == itemStep) Color.White else onDarkLine,
                            shape = CircleShape,
                        ),
                ) {
                    if (done) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = inkDeep,
                        )
                    }
                }
                // The label is limited to one line with an ellipsis, because each entry only has a
                // third of the row.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (step == itemStep) Color.White else onDarkSoft,
                    fontWeight = if (step == itemStep) FontWeight.Black else FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** One bullet line of the sign-in screen's list of reasons. */
@Composable
private fun BarberReason(s: String) = Row(
    Modifier.widthIn(max = 340.dp),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(Space.tight),
) {
    Text("✂", color = brand, style = MaterialTheme.typography.bodyMedium)
    Text(s, color = onDarkSoft, style = MaterialTheme.typography.bodyMedium)
}

/**
 * Shows the sign-in screen. It never changes the wizard step itself: Continue opens web sign-in
 * with the `"barber"` argument, and the text button hands off to `onUseAccessCode`.
 */
@Composable
fun SignInStep(onUseAccessCode: () -> Unit) {
    val ctx = LocalContext.current
    DarkSystemBars()
    Column(
        Modifier.fillMaxSize().background(inkDeep),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        // The weighted upper column takes the free height and centres its content, which pushes
        // the action column to the bottom.
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(screenPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(appName(), color = Color.White, fontWeight = FontWeight.Black, fontFamily = wordmark, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(Space.tight))
            Text(stringResource(R.string.barber_tagline), color = brand, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(Space.section))

            Column(Modifier.widthIn(max = 340.dp), verticalArrangement = Arrangement.spacedBy(Space.base), horizontalAlignment = Alignment.Start) {
                BarberReason(stringResource(R.string.bsignin_why1))
                BarberReason(stringResource(R.string.bsignin_why2))
                BarberReason(stringResource(R.string.bsignin_why3))
            }

            Spacer(Modifier.height(Space.section))
            Text(stringResource(R.string.signin_methods), color = onDarkSoft, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        }
        // `navigationBarsPadding` keeps the buttons above the system navigation bar.
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(Space.base),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            PrimaryButton(
                stringResource(R.string.signin_continue),
                onClick = { openWebSignIn(ctx, "barber") },
            )
            TextButton(onClick = onUseAccessCode, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.signin_use_code))
            }
        }
    }
}

@Composable
fun ServicesStep(
    token: String,
    state: OnboardingState?,
    travelFeeAgorot: Int,
    error: String?,
    onContinue: () -> Unit,
) {
    // The same state object goes to the reload, the list and the add form, so a change made
    // through any of them shows here and in the Continue check.
    val services = remember { mutableStateOf<List<Service>>(emptyList()) }
    // These are the add-service form fields, kept as text. Minutes starts at `"30"` and price
    // starts empty.
    val name = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val minutes = remember { mutableStateOf("30") }
    val scope = rememberCoroutineScope()
    // Load the barber's current services whenever the token changes
    LaunchedEffect(token) { servicesStepReload(token, services) }

    // Continue is enabled only when at least one service is in the local list; the backend's
    // `steps.services` flag is not consulted here.
    WizardStep(Step.Services, state, error, stringResource(R.string.common_continue), primaryEnabled = services.value.isNotEmpty(), onPrimary = onContinue) {
        Section(stringResource(R.string.barber_servicesTitle), subtitle = stringResource(R.string.barber_servicesBody)) {
            // `TravelFeeSection` gets the shared services holder, the scope and the token, and its
            // `Section` member is called with that object as receiver.
            with(TravelFeeSection(travelFeeAgorot, services, scope, token)) { Section() }
        }

        Section(stringResource(R.string.onboard_addService)) {
            // The form gets the same `services` holder the Continue check reads, so a service
            // added here can enable Continue.
            ServicesStepContent(scope, token, name, price, minutes, services)
        }
    }
}

/**
 * `Ok` replaces the whole list. A failure leaves it as it was, which on the first load is empty,
 * so Continue stays disabled.
 */
internal suspend fun servicesStepReload(token: String, state: MutableState<List<Service>>) {
    val result = withContext(Dispatchers.IO) { Api.services(token) }
    if (result is Api.Result.Ok) state.value = result.value.services
}

@Composable
fun ProfileStep(
    token: String, state: OnboardingState?, profile: OnboardingProfile?,
    error: String?, onBack: () -> Unit, onContinue: () -> Unit, onError: (String) -> Unit,
) {
    val ctx = LocalContext.current
    // These fields are seeded from `profile` only on first composition, because `remember` has no
    // key. A profile that arrives later does not overwrite them or the user's edits.
    var name by remember { mutableStateOf(profile?.name.orEmpty()) }
    var bio by remember { mutableStateOf(profile?.bio.orEmpty()) }
    var city by remember { mutableStateOf(profile?.city.orEmpty()) }
    var cities by remember { mutableStateOf<List<String>>(emptyList()) }
    var header by remember { mutableStateOf(profile?.headerUrl) }
    // These are kept as `MutableState` objects so that the work-photo strip shares the same
    // holders, while the delegated `photos` and `picking` give this function plain reads and
    // writes.
    val workPhotos = remember { mutableStateOf<List<BarberPhoto>>(emptyList()) }
    var photos by workPhotos
    val pickingState = remember { mutableStateOf<String?>(null) }
    var picking by pickingState
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Android 13 (TIRAMISU) and later use `READ_MEDIA_IMAGES`; earlier versions use
    // `READ_EXTERNAL_STORAGE`.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    // Checked once at first composition, then updated only by the permission launcher's result.
    var hasPermission by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, permission) ==
            PackageManager.PERMISSION_GRANTED)
    }
    val requestPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { hasPermission = it }

    // Cities list + auto-detect + prior work photos.
    LaunchedEffect(token) {
        // The three loads run one after another, and each ignores its own failure. A failed city
        // list leaves the picker empty, and a failed photo load leaves the strip empty.
        withContext(Dispatchers.IO) { fetchCities() }.let { if (it is Api.Result.Ok) cities = it.value.cities }
        // Location lookup runs only when no city came from the profile, so a saved city is kept. A
        // lookup that succeeds without a city sets an empty string.
        if (city.isBlank()) withContext(Dispatchers.IO) { fetchGeo() }.let {
            if (it is Api.Result.Ok) city = it.value.city.orEmpty()
        }
        withContext(Dispatchers.IO) { fetchPhotos(token) }.let { if (it is Api.Result.Ok) photos = it.value.photos }
    }

    // Sends name, city and bio trimmed. A blank bio becomes null, and `header` may be null when no
    // header photo was chosen.
    fun save() {
        scope.launch {
            // `saving` disables Continue while the request runs. It is cleared before the result
            // is handled, so the button re-enables on both outcomes.
            saving = true
            val res = withContext(Dispatchers.IO) {
                postProfile(
                    token, Json.encodeToString(ProfilePatch(name.trim(), city.trim(), bio.trim().ifBlank { null }, header)),
                )
            }
            saving = false
            // `Ok` hands control to the parent, which refreshes and moves to Payout. `Err` passes
            // the message up to the parent's error.
            when (res) {
                is Api.Result.Ok -> onContinue()
                is Api.Result.Err -> onError(res.message)
            }
        }
    }

    WizardStep(
        step = Step.Profile, state = state, error = error,
        primary = stringResource(R.string.common_continue),
        primaryEnabled = !saving && name.isNotBlank() && city.isNotBlank(),
        onPrimary = ::save, onBack = onBack,
    ) {
        Section(title = stringResource(R.string.barber_profileTitle)) {
            FadeTextField(name, { name = it }, label = { Text(stringResource(R.string.barber_displayName)) }, placeholder = stringResource(R.string.barber_namePlaceholder))
            CityField(city, cities) { city = it }
            FadeTextField(
                bio, { bio = it }, label = { Text(stringResource(R.string.barber_bio)) },
                placeholder = stringResource(R.string.barber_bioPlaceholder), minLines = 3,
            )
            Text(stringResource(R.string.onboard_bioHint), color = inkSoft, style = MaterialTheme.typography.bodySmall)
        }

        Section(title = stringResource(R.string.barber_headerPhoto)) {
            // Both branches open the same single-photo picker; they differ only in showing a
            // preview and the button label.
            if (header != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = header, contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.size(96.dp).clip(RoundedCornerShape(Radius.card)).background(sunken),
                    )
                    Spacer(Modifier.width(Space.snug))
                    OutlinedButton(onClick = { picking = "header" }) {
                        Text(stringResource(R.string.barber_changeHeader))
                    }
                }
            } else {
                OutlinedButton(onClick = { picking = "header" }) {
                    Text(stringResource(R.string.barber_chooseHeader))
                }
            }
        }

        // The subtitle changes once there is at least one work photo, but Continue does not depend
        // on the photo count.
        Section(
            title = stringResource(R.string.barber_workPhotos),
            subtitle = if (photos.size >= 1) stringResource(R.string.onboard_workEnough)
            else stringResource(R.string.onboard_workNeed),
        ) {
            // `ProfileStepWorkStrip` returns a composable lambda, which is called here with this
            // section's `ColumnScope` as receiver. It shares `workPhotos` and `pickingState` with
            // this screen.
            ProfileStepWorkStrip(scope, token, workPhotos, pickingState)(this)
        }
    }

    // A non-null `picking` shows the sheet. `"header"` allows one image; any other value allows up
    // to 10.
    picking?.let { kind ->
        PhotoPickerSheet(
            maxSelection = if (kind == "header") 1 else 10,
            hasPermission = hasPermission,
            onRequestPermission = { requestPermission.launch(permission) },
            onDismiss = { picking = null },
            onPicked = { uris ->
                scope.launch {
                    // `picking` is cleared before the upload starts, so the sheet closes while the
                    // photos upload.
                    picking = null
                    if (kind == "header") {
                        // An empty selection uploads nothing, so nothing changes and no error is
                        // shown.
                        upload(ctx, token, uris.take(1), true, { header = it }, {}) { onError(ctx.getString(R.string.barber_headerUploadFailed)) }
                    } else {
                        // Photos are collected during the loop and appended once at the end, so
                        // all new photos appear together. A failed upload reports an error, but
                        // the remaining ones still go on.
                        val added = mutableListOf<BarberPhoto>()
                        upload(ctx, token, uris, false, {}, { added.add(it) }) { onError(ctx.getString(R.string.barber_photoUploadFailed)) }
                        photos = photos + added
                    }
                }
            },
        )
    }
}

/** City picker: a tappable field opening a searchable bottom sheet of cities. */
@Composable
private fun CityField(value: String, cities: List<String>, onChange: (String) -> Unit) {
    // `open` is local, so the sheet closes when a city is chosen or the sheet is dismissed.
    var open by remember { mutableStateOf(false) }
    FadeTextField(
        value = value, onValueChange = {},
        label = { Text(stringResource(R.string.common_city)) },
        placeholder = stringResource(R.string.common_cityPlaceholder),
        trailingIcon = if (value.isNotBlank()) ({ IconButton(onClick = { onChange("") }) { Icon(Icons.Filled.Close, null) } }) else null,
    )
    Spacer(Modifier.height(Space.tight))
    OutlinedButton(onClick = { open = true }) { Text(stringResource(R.string.common_chooseCity)) }
    // The field ignores typing; a city is set through the picker or cleared with the trailing action.
    if (open) CityPickerSheet(cities, value, { c -> onChange(c); open = false }) { open = false }
}

/**
 * Uploads the URIs one at a time, in order.
 */
internal suspend fun upload(
    context: Context,
    token: String,
    uris: List<Uri>,
    asHeader: Boolean,
    onHeader: (String) -> Unit,
    onWork: (BarberPhoto) -> Unit,
    onError: (String) -> Unit,
) {
    for (uri in uris) {
        // A URI that `jpegForUpload` returns null for is skipped with no error and no callback.
        val jpeg = jpegForUpload(context, uri) ?: continue
        val uploaded = withContext(Dispatchers.IO) { Api.uploadPhoto(token, jpeg) }
        // In header mode, the uploaded URL goes straight to `onHeader` without an attach call. In
        // work mode, the URL is attached, and `onWork` receives the photo returned by the attach.
        // An upload `Err` calls `onError` and the loop moves on. For example, with three URIs
        // where the second upload fails, `onWork` runs twice and `onError` once.
        when (uploaded) {
            is Api.Result.Ok -> if (asHeader) {
                onHeader(uploaded.value.url)
            } else {
                val attached = withContext(Dispatchers.IO) { Api.attachPhoto(token, uploaded.value.url) }
                // A failed attach produces neither `onWork` nor `onError`.
                if (attached is Api.Result.Ok) onWork(attached.value.photo)
            }
            is Api.Result.Err -> onError(uploaded.message)
        }
    }
}

@Composable
internal fun PhotoStrip(urls: List<String>, onAdd: () -> Unit, onRemove: (String) -> Unit) {
    val slot = RoundedCornerShape(Radius.field)
    // The add tile is always the first item, followed by one item per URL by index; two URLs give
    // three items, with the add tile at position 0.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(Space.tight)) {
        item { AddTileContent(onAdd, slot) }
        items(urls.size) { index -> PhotoStripItem(index, urls, slot, onRemove) }
    }
}


/* ── Payout ───────────────────────────────────────────────────────────── */

/**
 * Where the barber's money goes, and a phone number when one is needed.
 * The step can be skipped.
 */
@Composable
fun PayoutStep(
    token: String,
    state: OnboardingState?,
    needsPhone: Boolean,
    isSaving: Boolean,
    error: String?,
    onBack: () -> Unit,
    onFinish: () -> Unit,
    onError: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // The method is either `"bank"` or `"email"`. Every check here treats anything other than
    // `"bank"` as email.
    var method by remember { mutableStateOf("bank") }

    // Each method's fields have their own remembered state, so switching between bank and e-mail
    // keeps what was typed in both.
    var bank by remember { mutableStateOf("") }
    var branch by remember { mutableStateOf("") }
    var account by remember { mutableStateOf("") }
    var holder by remember { mutableStateOf("") }
    var taxId by remember { mutableStateOf("") }

    var email by remember { mutableStateOf("") }

    var phone by remember { mutableStateOf("") }

    // A bank payout needs bank, branch, account and holder; otherwise the
    // e-mail only has to contain an "@".
    val fieldsValid = when (method) {
        "bank" -> bank.isNotBlank() && branch.isNotBlank() && account.isNotBlank() && holder.isNotBlank()
        else -> email.contains("@")
    }

    // Phone is not part of validation, so Done can be pressed with it empty even when needsPhone
    // is true.
    // Done is disabled while isSaving is true or the selected method's fields are incomplete.
    // Skipping calls the same onFinish as a successful save.
    WizardStep(
        step = Step.Payout,
        state = state,
        error = error,
        primary = if (isSaving) stringResource(R.string.common_saving) else stringResource(R.string.common_done),
        primaryEnabled = !isSaving && fieldsValid,
        onPrimary = {
            scope.launch {
                // Values are trimmed before being put into the JSON. `tax_id` is included only
                // when it is non-blank; the other four bank keys are always sent.
                val details = when (method) {
                    "bank" -> JSONObject()
                        .put("bank_name", bank.trim())
                        .put("account", account.trim())
                        .put("account_name", holder.trim())
                        .put("branch", branch.trim())
                        .also { if (taxId.isNotBlank()) it.put("tax_id", taxId.trim()) }

                    else -> JSONObject().put("email", email.trim())
                }
                // Every exception thrown by either post lands in `onFailure` with its message, or
                // an empty string if it has none. `onSuccess` runs only when neither call throws.
                runCatching {
                    Api.post(
                        "/barbers/onboarding/payout",
                        auth = token,
                        body = JSONObject().put("method", method).put("details", details).toString(),
                    )

                    // The phone is sent last, and only when one was entered.
                    if (phone.isNotBlank()) {
                        // The phone is posted only after the payout call has returned without
                        // throwing. A throw there skips the phone call.
                        Api.post(
                            "/me/phone",
                            auth = token,
                            body = JSONObject().put("phone", phone.trim()).toString(),
                        )
                    }
                }.onSuccess {
                    // `onFinish` is the parent's release call, which sets `busy` and moves to Done
                    // on success.
                    onFinish()
                }.onFailure { failure ->
                    onError(failure.message.orEmpty())
                }
            }
        },
        onBack = onBack,
        secondary = stringResource(R.string.barber_later),
        onSecondary = onFinish,
    ) {
        // The phone section appears only when the parent found the phone step not done.
        if (needsPhone) {
            Section(
                stringResource(R.string.barber_payoutPhone),
                subtitle = stringResource(R.string.barber_payoutPhoneWhy),
            ) {
                // Spaces are removed as the user types, so `"050 123"` is stored as `"050123"`.
                FadeTextField(
                    value = phone,
                    onValueChange = { phone = it.filterNot { ch -> ch == ' ' } },
                    placeholder = "0700 000 000",
                    keyboardType = KeyboardType.Phone,
                )
            }
        }

        Section(
            stringResource(R.string.barber_payoutTitle),
            subtitle = stringResource(R.string.barber_payoutBody),
        ) {
            // The chips set `method`, and that choice switches the fields below and the validation
            // above.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Space.tight),
            ) {
                ChoiceChip(
                    text = stringResource(R.string.payout_bank),
                    selected = method == "bank",
                    onClick = { method = "bank" },
                )
                ChoiceChip(
                    text = stringResource(R.string.payout_email),
                    selected = method == "email",
                    onClick = { method = "email" },
                )
            }

            // Only the chosen method's fields are shown. The hidden ones keep their values but are
            // not sent.
            when (method) {
                "bank" -> {
                    FadeTextField(
                        value = bank,
                        onValueChange = { bank = it },
                        placeholder = "Bank",
                    )
                    Spacer(Modifier.height(Space.tight))
                    FadeTextField(
                        value = branch,
                        onValueChange = { branch = it },
                        placeholder = "Branch",
                    )
                    Spacer(Modifier.height(Space.tight))
                    // The account number has spaces stripped as typed, like the phone number.
                    FadeTextField(
                        value = account,
                        onValueChange = { account = it.filterNot { ch -> ch == ' ' } },
                        placeholder = "Account number",
                        keyboardType = KeyboardType.Number,
                    )
                    Spacer(Modifier.height(Space.tight))
                    FadeTextField(
                        value = holder,
                        onValueChange = { holder = it },
                        placeholder = "Name on the account",
                    )
                    Spacer(Modifier.height(Space.tight))
                    // Tax ID is optional. It is not part of `fieldsValid` and is sent only when
                    // non-blank.
                    FadeTextField(
                        value = taxId,
                        onValueChange = { taxId = it },
                        placeholder = "Tax ID",
                        keyboardType = KeyboardType.Number,
                    )
                }

                else -> {
                    FadeTextField(
                        value = email,
                        onValueChange = { email = it },
                        placeholder = "Email",
                        keyboardType = KeyboardType.Email,
                    )
                }
            }
        }
    }
}
