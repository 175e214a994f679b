package com.dortazo.barber

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Click action that forwards its captured values to [onSaveProfileClick]. */
class OnboardingKtExternalSyntheticLambda21(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val onFinish: () -> Unit,
    val onError: (String) -> Unit,
    val firstField: MutableState<String>,
    val secondField: MutableState<String>,
    val thirdField: MutableState<String>,
    val fourthField: MutableState<String>,
    val token: String,
) : () -> Any? {

    override fun invoke(): Any? {
        // The fields go over as state holders, so edits made after this action was built are still
        // seen.
        return onSaveProfileClick(scope, busy, onFinish, onError, firstField, secondField, thirdField, fourthField, token)
    }
}
