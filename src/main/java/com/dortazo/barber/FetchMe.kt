/*
 * Loads the barber for a token, returning Api.me's result unchanged.
 */
package com.dortazo.barber

import com.dortazo.core.net.Api
import com.dortazo.core.net.Barber

internal suspend fun fetchMe(token: String): Api.Result<Barber> = Api.me(token)
