/*
 * Makes the same Api.day call as fetchDay and returns its result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.DayResponse

internal suspend fun fetchFreshDay(token: String, date: String): Api.Result<DayResponse> =
    Api.day(token, date)
