/*
 * Suspends on Api.geo and hands its EdgeGeo result straight back.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.EdgeGeo

internal suspend fun fetchGeo(): Api.Result<EdgeGeo> = Api.geo()
