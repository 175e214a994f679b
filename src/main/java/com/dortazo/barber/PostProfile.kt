/*
 * Sends the payload string with the token through Api.saveProfile, returning its result.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Simple

internal suspend fun postProfile(token: String, payload: String): Api.Result<Simple> = Api.saveProfile(token, payload)
