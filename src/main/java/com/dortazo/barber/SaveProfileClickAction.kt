/*
 * Packs the profile form's state holders, callbacks, scope and token into a click object that runs
 * onSaveProfileClick with them.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Click action that forwards its captured values to [onSaveProfileClick]. */
class SaveProfileClickAction(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val onFinish: () -> Unit,
    val onError: (String) -> Unit,
    val name: MutableState<String>,
    val city: MutableState<String>,
    val header: MutableState<String>,
    val bio: MutableState<String>,
    val token: String,
) : () -> Any? {

    /**
     * Name, city, header and bio are all MutableState<String>, so the argument order must match
     * onSaveProfileClick or the values would swap without any compile error.
     */
    override fun invoke(): Any? {
        // The fields go over as state holders, so edits made after this action was built are still
        // seen.
        return onSaveProfileClick(scope, busy, onFinish, onError, name, city, header, bio, token)
    }
}
