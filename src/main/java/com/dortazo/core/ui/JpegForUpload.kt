/*
 * Reads a picked image twice, first only its size and then a subsampled decode, and re-encodes the
 * result as JPEG at quality 85 for photo upload.
 */
package com.dortazo.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream

/** Longest edge, in pixels, of an image sent to the server. */
private const val MAX_EDGE = 1600

/**
 * The picked image as JPEG bytes, scaled down by powers of two until its longest edge fits
 * [MAX_EDGE]; null when it can't be read or decoded.
 */
fun jpegForUpload(context: Context, uri: Uri): ByteArray? = try {
    // A bounds-only decode reads the size without allocating pixels. The stream is opened again
    // below for the real decode.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    // For a 4000×3000 image, 4000 and then 2000 still exceed 1600, so the sample becomes 4 and the
    // decode is about 1000×750. If the bounds could not be read they stay -1, which leaves the
    // sample at 1.
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE) sample *= 2
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }?.let { bitmap ->
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }
} catch (e: Exception) {
    null
}
