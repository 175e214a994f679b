/*
 * Passes the token to Api.photos and returns its result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.PhotosResponse

internal suspend fun fetchPhotos(token: String): Api.Result<PhotosResponse> = Api.photos(token)
