package com.dortazo.barber

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortazo.core.net.Api
import com.dortazo.core.net.BarberPhoto
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.jpegForUpload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
private fun ProfileStep(token: String, onBack: () -> Unit, onFinish: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = androidx.compose.ui.platform.LocalContext.current
    val myShop = remember { mutableStateOf<Shop?>(null) }
    // Keyed on token so a new token refetches. An empty token skips the fetch and the fields stay
    // blank; a failed fetch is ignored the same way.
    LaunchedEffect(token) {
        if (token.isNotEmpty()) {
            val r = withContext(Dispatchers.IO) { Api.myShop(token) }
            if (r is Api.Result.Ok) myShop.value = r.value.shop
        }
    }
    val working = myShop.value
    // Keyed on the shop id, so these fields reset once the shop arrives (null to id), replacing
    // anything typed before the load finished.
    val name = remember(working?.id) { mutableStateOf(working?.name ?: "") }
    val notice = remember(working?.id) { mutableStateOf(working?.notice ?: "") }
    val hours = remember(working?.id) { mutableStateOf(working?.hours ?: "") }
    val photos = remember(working?.id) { mutableStateOf(working?.photos?.map { it.url } ?: emptyList<String>()) }
    val works = remember(working?.id) { mutableStateOf(working?.works ?: emptyList<BarberPhoto>()) }
    // Not keyed on the shop id, so an error or busy state set before the load survives it.
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val saved = remember { mutableStateOf(false) }

    val onHeaderAdded = { url: String ->
        photos.value = photos.value + url
    }

    val onWorkAdded = { photo: BarberPhoto ->
        works.value = works.value + photo
    }

    val onError = { msg: String ->
        error.value = msg
    }

    val setBusy: (Boolean) -> Unit = { busy.value = it }

    val setSaved: (Boolean) -> Unit = { saved.value = it }

    fun save() {
        // Set before the coroutine starts so a second tap finds the button already disabled.
        busy.value = true
        scope.launch {
            profileStepSubmit(onBack, onFinish, setBusy, setSaved, name, notice, hours, error, token)
        }
    }

    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
        error.value = null
        scope.launch {
            uploadPickedPhotos(context, token, uris, "", onHeaderAdded, onWorkAdded, onError)
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Ink),
        contentPadding = PaddingValues(Space.page),
        verticalArrangement = Arrangement.spacedBy(Space.standard),
    ) {
        item {
            Text(Copy.ONBOARDING_ABOUT, style = TextStyle(fontWeight = FontWeight.Black, fontSize = 22.sp, color = Paper))
            ShopField(stringResource(R.string.name_label), name.value) { name.value = it }
            ShopField(stringResource(R.string.notice_label), notice.value, lines = 2) { notice.value = it }
            ShopField(stringResource(R.string.hours_label), hours.value) { hours.value = it }
        }
        // Removal filters by value, so duplicate URLs all go at once.
        item { PhotoStrip(photos.value, { picker.launch("image/*") }) { url -> photos.value = photos.value.filter { it != url } } }
        item { PhotoGallery(works.value, driveAll = true) }
        item {
            val message = error.value
            if (!message.isNullOrEmpty()) {
                Text(message, style = PackBody.copy(color = Signal))
            }
            PackButton(stringResource(R.string.finish_cta), onClick = { save() }, enabled = !busy.value)
        }
    }
}

/**
 * Uploads one at a time in order. A URI that yields no JPEG is skipped silently, and a failed
 * upload reports its message and moves on. Each onError replaces the previous message, so only the
 * last failure shows.
 */
private suspend fun upload(
    context: Context,
    token: String,
    uris: List<Uri>,
    asHeader: Boolean,
    onHeader: (String) -> Unit,
    onWork: (BarberPhoto) -> Unit,
    onError: (String) -> Unit,
) {
    for (uri in uris) {
        val jpeg = jpegForUpload(context, uri) ?: continue
        val uploaded = withContext(Dispatchers.IO) { Api.uploadPhoto(token, jpeg) }
        when (uploaded) {
            is Api.Result.Ok -> if (asHeader) {
                onHeader(uploaded.value.url)
            } else {
                val attached = withContext(Dispatchers.IO) { Api.attachPhoto(token, uploaded.value.url) }
                if (attached is Api.Result.Ok) onWork(attached.value.photo)
            }
            is Api.Result.Err -> onError(uploaded.message)
        }
    }
}

@Composable
private fun PhotoStrip(photos: List<String>, onAdd: () -> Unit, onRemove: (String) -> Unit) {
    val slot = RoundedCornerShape(Radius.field)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(Space.tight)) {
        // The add tile is always first, even when there are no photos.
        item { PhotoStripAddItem(onAdd, slot) }
        items(photos) { url -> PhotoStripThumb(url, slot, onRemove) }
    }
}
