/*
 * Sends the accepting flag for a token through Api.setAccepting, returning its result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Simple

internal suspend fun setAcceptingRequest(token: String, v: Boolean): Api.Result<Simple> =
    Api.setAccepting(token, v)
