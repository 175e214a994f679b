/*
 * Fetches the barber for a code through Api.me, returning its result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Barber

internal suspend fun meRequest(code: String): Api.Result<Barber> = Api.me(code)
