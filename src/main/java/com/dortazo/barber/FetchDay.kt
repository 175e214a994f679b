/*
 * Fetches one date's day response for a token, returning Api.day's result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.DayResponse

internal suspend fun fetchDay(token: String, date: String): Api.Result<DayResponse> =
    Api.day(token, date)
