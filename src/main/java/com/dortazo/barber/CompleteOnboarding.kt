/*
 * Finishes the onboarding wizard with one server call and writes the outcome into the wizard's
 * shared state holders: success moves the step to Done, and failure sets the error message. Only
 * the clearing of busy happens here; setting it is left to the caller.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import com.dortazo.core.net.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks the server to finish onboarding and shows either the done step or the error. */
internal suspend fun completeOnboarding(token: String?, step: MutableState<Step>, error: MutableState<String?>, busy: MutableState<Boolean>) {
    // A null token is sent as an empty string; the request runs off the caller's thread.
    val result = withContext(Dispatchers.IO) { Api.onboardingRelease(token ?: "") }
    // The when covers both result types, so exactly one of step or error changes per call.
    when (result) {
        is Api.Result.Ok -> {
            // The error holder is not touched on success.
            step.value = Step.Done
        }
        is Api.Result.Err -> {
            // The step stays as it was, so the wizard remains on the current page with the
            // message.
            error.value = result.message
        }
    }
    // Cleared after either result, but skipped if the request throws.
    busy.value = false
}
