/*
 * Lets the barber pick images from the device gallery inside a modal sheet. Once `hasPermission`
 * is true, a keyed effect queries the media store on the IO dispatcher and keeps the URIs in
 * remembered state. The grid draws them with Coil, and each tap updates the chosen list. Nothing
 * leaves the sheet until the add button hands the chosen URIs, in tap order, to `onPicked`. Asking
 * for access is left to `onRequestPermission`, and the sheet loads photos once the caller passes
 * the new permission value.
 */
package com.dortazo.core.ui

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dortazo.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A bottom sheet of the device's photos, newest first: up to [maxSelection] are chosen and handed
 * to [onPicked]. Without [hasPermission] it asks for access instead.
 */
@Composable
fun PhotoPickerSheet(
    maxSelection: Int,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,
    onDismiss: () -> Unit,
    onPicked: (List<Uri>) -> Unit,
) {
    val context = LocalContext.current
    // Empty until the query finishes, and it stays empty without permission.
    var photos by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // Kept as a list, not a set, so the order of the taps is the order handed to `onPicked`.
    var chosen by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // Keyed on `hasPermission`, so the query runs on first show when access is already granted,
    // and again when access turns from false to true; leaving composition cancels it.
    LaunchedEffect(hasPermission) {
        if (hasPermission) photos = withContext(Dispatchers.IO) { devicePhotos(context) }
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Space.base), verticalArrangement = Arrangement.spacedBy(Space.snug)) {
            SectionHeading(stringResource(R.string.picker_title))
            if (!hasPermission) {
                Text(stringResource(R.string.photos_permissionBody), color = inkSoft, style = MaterialTheme.typography.bodyMedium)
                PrimaryButton(stringResource(R.string.photos_grant), onRequestPermission)
                // Ends the column here, so without permission neither the grid nor the add button
                // is drawn.
                return@Column
            }
            // The message also shows briefly while the first query is still running.
            if (photos.isEmpty()) Text(stringResource(R.string.photos_none), color = inkSoft, style = MaterialTheme.typography.bodyMedium)
            // A lazy grid needs a bounded height inside the sheet's column; the 420 dp cap
            // supplies one and leaves room for the button below.
            LazyVerticalGrid(
                GridCells.Fixed(3),
                Modifier.heightIn(max = 420.dp),
                horizontalArrangement = Arrangement.spacedBy(Space.hair),
                verticalArrangement = Arrangement.spacedBy(Space.hair),
            ) {
                items(photos) { uri ->
                    val picked = uri in chosen
                    AsyncImage(
                        model = uri, contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(Radius.field))
                            .border(if (picked) 3.dp else 0.dp, brand, RoundedCornerShape(Radius.field))
                            .clickable {
                                // With room for one, a tap swaps the choice; otherwise it toggles.
                                chosen = when {
                                    // A tap on a chosen photo always removes it. With maxSelection
                                    // 3 and two chosen, a tap on an unchosen photo adds it; once
                                    // three are chosen, further taps on unchosen photos change
                                    // nothing.
                                    picked -> chosen - uri
                                    // With room for one, the new photo replaces the old choice
                                    // instead of being ignored.
                                    maxSelection == 1 -> listOf(uri)
                                    chosen.size < maxSelection -> chosen + uri
                                    else -> chosen
                                }
                            },
                    )
                }
            }
            // The label shows the current count. The button is disabled at zero, so `onPicked`
            // never receives an empty list.
            PrimaryButton(stringResource(R.string.photos_addN, chosen.size), { onPicked(chosen) }, enabled = chosen.isNotEmpty())
        }
    }
}

/** Content URIs of the images in the device's media store, newest first. */
private fun devicePhotos(context: Context): List<Uri> {
    val uris = mutableListOf<Uri>()
    // Reads only the _ID column and sorts by DATE_ADDED, newest first. A null cursor leaves the
    // list empty.
    context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
        null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC",
    )?.use { c ->
        while (c.moveToNext()) uris += ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
    }
    // Every image URI is collected at once, with no paging.
    return uris
}
