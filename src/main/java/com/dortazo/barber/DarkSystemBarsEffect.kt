/*
 * Disposable-effect result that, when disposed, sets the status bars' light appearance to the
 * stored wasLight flag.
 */
package com.dortazo.barber

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

private class DarkSystemBarsEffect(
    private val bars: WindowInsetsControllerCompat?,
    private val wasLight: Boolean?,
) : DisposableEffectResult {
    override fun dispose() {
        // If either value is null, nothing changes.
        val b = bars ?: return
        val light = wasLight ?: return
        b.isAppearanceLightStatusBars = light
    }
}
