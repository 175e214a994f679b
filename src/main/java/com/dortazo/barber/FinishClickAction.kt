/*
 * Packs the wizard's finish click into a function object holding the scope, the state holders and
 * the token, so invoking it runs onFinishClick with them.
 */
package com.dortazo.barber

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Click action that forwards its captured values to [onFinishClick]. */
class FinishClickAction(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val error: MutableState<String?>,
    val token: String?,
    val step: MutableState<Step>,
) : () -> Any? {

    /**
     * Returns whatever onFinishClick returns; a null token is passed through unchanged.
     */
    override fun invoke(): Any? {
        // The holders are forwarded, not their values, so the handler sees the state as it is at
        // click time.
        return onFinishClick(scope, busy, error, token, step)
    }
}
