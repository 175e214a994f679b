package com.dortazo.barber

import androidx.compose.runtime.Composer
import com.dortazo.core.net.OnboardingState

/** Recomposition callback that re-runs the step screen with its captured arguments. */
class OnboardingKtExternalSyntheticLambda19(
    val step: Step,
    val state: OnboardingState,
    val title: String,
    val subtitle: String,
    val busy: Boolean,
    val onBack: () -> Unit,
    val onNext: () -> Unit,
    val nextLabel: String,
    val onSkip: () -> Unit,
    val content: Function3<*, *, *, *>,
    val changed: Int,
    val defaults: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        // The untyped arguments must be a Composer and an Int; anything else throws
        // ClassCastException here, before the screen is recomposed.
        return recomposeStepScreen(step, state, title, subtitle, busy, onBack, onNext, nextLabel, onSkip, content, changed, defaults, composer as Composer, changedFlags as Int)
    }
}
