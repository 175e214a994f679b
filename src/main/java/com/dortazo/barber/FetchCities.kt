/*
 * Suspends on Api.cities and returns its result unchanged, success or failure.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.CitiesResponse

internal suspend fun fetchCities(): Api.Result<CitiesResponse> = Api.cities()
