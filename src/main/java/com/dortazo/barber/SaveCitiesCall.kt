/*
 * Holds a token and the chosen-cities holder, so the served-cities save can be run later as one
 * suspend call.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import com.dortazo.core.net.ServedCities

internal class SaveCitiesCall(private val token: String, private val chosen: MutableState<Set<String>>) {
  /**
   * There is no dispatcher switch here, so the request runs in whatever context the caller uses.
   * The set is sent as a list in its iteration order.
   */
  suspend operator fun invoke(): Api.Result<ServedCities> {
        // Reads the set when invoked, not when built, so the latest picks are sent.
        return Api.saveServedCities(token, chosen.value.toList())
    }
}
