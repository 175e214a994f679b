package com.dortazo.barber

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberPhoto
import com.dortazo.core.net.OnboardingProfile
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.ui.CityPickerSheet
import com.dortazo.core.ui.FeButton
import com.dortazo.core.ui.FeButtonVariant
import com.dortazo.core.ui.FeColor
import com.dortazo.core.ui.FeInput
import com.dortazo.core.ui.FeRadius
import com.dortazo.core.ui.FeSpacing
import com.dortazo.core.ui.PhotoPickerSheet
import com.dortazo.core.ui.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ProfileStep(
    token: String, state: OnboardingState?, profile: OnboardingProfile?,
    subtitle: String?, onBack: () -> Unit, onNext: () -> Unit, onError: (String) -> Unit,
) {
    val ctx = LocalContext.current
    // Each field is seeded from profile only on first composition; a later profile value does not
    // overwrite what is already held here.
    var name by remember { mutableStateOf(profile?.name.orEmpty()) }
    var bio by remember { mutableStateOf(profile?.bio.orEmpty()) }
    var city by remember { mutableStateOf(profile?.city.orEmpty()) }
    var cities by remember { mutableStateOf<List<String>>(emptyList()) }
    var header by remember { mutableStateOf(profile?.headerUrl) }
    var photos by remember { mutableStateOf<List<BarberPhoto>>(emptyList()) }
    var picking by remember { mutableStateOf<String?>(null) }
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // From API 33 image access is requested with READ_MEDIA_IMAGES, and on older releases with
    // READ_EXTERNAL_STORAGE.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    // Checked once when first composed, then kept current by the launcher result below.
    var hasPermission by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, permission) ==
            PackageManager.PERMISSION_GRANTED)
    }
    val requestPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { hasPermission = it }

    // Cities list + auto-detect + prior work photos.
    LaunchedEffect(token) {
        // The loads run one after another and restart if token changes. A failed result leaves the
        // current value untouched, with no error shown.
        withContext(Dispatchers.IO) { loadCities() }.let { if (it is Api.Result.Ok) cities = it.value.cities }
        // The city is guessed only when none is set yet, so a saved or chosen city is kept.
        if (city.isBlank()) withContext(Dispatchers.IO) { guessCity() }.let {
            if (it is Api.Result.Ok) city = it.value.city.orEmpty()
        }
        withContext(Dispatchers.IO) { loadMyPhotos(token) }.let { if (it is Api.Result.Ok) photos = it.value.photos }
    }

    // Text is trimmed before sending, and a blank bio is sent as null rather than an empty string.
    fun save() {
        scope.launch {
            // While saving is true, the continue button stays disabled, so a second tap cannot
            // start a parallel save.
            saving = true
            val res = withContext(Dispatchers.IO) {
                saveOnboardingProfile(
                    token, name.trim(), city.trim(), bio.trim().ifBlank { null }, header,
                )
            }
            // This is cleared before the result is handled, so the button is usable again after an
            // error.
            saving = false
            when (res) {
                is Api.Result.Ok -> onNext()
                is Api.Result.Err -> onError(res.message)
            }
        }
    }

    WizardStep(
        step = Step.Profile, state = state, subtitle = subtitle,
        continueLabel = stringResource(R.string.common_continue),
        enabled = !saving && name.isNotBlank() && city.isNotBlank(),
        onSave = ::save, onBack = onBack,
    ) {
        Section(title = stringResource(R.string.barber_profileTitle)) {
            FeInput(name, { name = it }, stringResource(R.string.barber_displayName), placeholder = stringResource(R.string.barber_namePlaceholder))
            CityField(city, cities) { city = it }
            FeInput(
                bio, { bio = it }, stringResource(R.string.barber_bio),
                hint = stringResource(R.string.onboard_bioHint),
                placeholder = stringResource(R.string.barber_bioPlaceholder), minLines = 3,
            )
        }

        Section(title = stringResource(R.string.barber_headerPhoto)) {
            if (header != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = header, contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.size(96.dp).clip(FeRadius.Lg).background(FeColor.SurfaceUp),
                    )
                    Spacer(Modifier.width(FeSpacing.Md))
                    FeButton(stringResource(R.string.barber_changeHeader), variant = FeButtonVariant.Secondary,
                        onClick = { picking = "header" })
                }
            } else {
                FeButton(stringResource(R.string.barber_chooseHeader), variant = FeButtonVariant.Secondary,
                    onClick = { picking = "header" })
            }
        }

        Section(
            title = stringResource(R.string.barber_workPhotos),
            subtitle = if (photos.size >= 1) stringResource(R.string.onboard_workEnough)
            else stringResource(R.string.onboard_workNeed),
        ) {
            onboardingWorkPhotos(scope, token, photos, picking)
        }
    }

    picking?.let { kind ->
        PhotoPickerSheet(
            maxSelection = if (kind == "header") 1 else 10,
            hasPermission = hasPermission,
            onRequestPermission = { requestPermission.launch(permission) },
            onDismiss = { picking = null },
            onPicked = { uris ->
                scope.launch {
                    // The sheet closes before the uploads start, so it is not shown while they
                    // run.
                    picking = null
                    if (kind == "header") {
                        // An empty selection gives null here, which matches neither branch, so
                        // nothing changes and no error is shown.
                        val r = withContext(Dispatchers.IO) { uris.firstOrNull()?.let { uploadOnboardingPhoto(ctx, token, it, "header") } }
                        if (r is Api.Result.Ok) header = r.value.imageUrl
                        else if (r is Api.Result.Err) onError(ctx.getString(R.string.barber_headerUploadFailed))
                    } else {
                        // Uploads run one at a time. A failed one reports an error and the loop
                        // moves on to the rest.
                        val added = mutableListOf<BarberPhoto>()
                        for (u in uris) {
                            val r = withContext(Dispatchers.IO) { uploadOnboardingPhoto(ctx, token, u, "work") }
                            if (r is Api.Result.Ok) added.add(BarberPhoto(r.value.key, r.value.imageUrl))
                            else if (r is Api.Result.Err) onError(ctx.getString(R.string.barber_photoUploadFailed))
                        }
                        // Successful uploads are appended together only after all have finished,
                        // so the list does not grow one by one.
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
    var open by remember { mutableStateOf(false) }
    FeInput(
        value = value, onChange = {},
        label = stringResource(R.string.common_city),
        placeholder = stringResource(R.string.common_cityPlaceholder),
        onTrailingPress = if (value.isNotBlank()) ({ onChange("") }) else null,
    )
    Spacer(Modifier.height(FeSpacing.Sm))
    FeButton(stringResource(R.string.common_chooseCity), variant = FeButtonVariant.Secondary, onClick = { open = true })
    // The field ignores typing; a city is set through the picker or cleared with the trailing action.
    if (open) CityPickerSheet(cities, value, { c -> onChange(c); open = false }) { open = false }
}
