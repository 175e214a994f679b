/*
 * Hosts the barber app's Compose UI and redeems handoff codes carried by intents. When the app is
 * launched with a code, setContent waits until the exchange has finished, whether it succeeded or
 * not; without a code it runs at once. A code that arrives while the activity is running is
 * exchanged in the background, and the activity is recreated only on success.
 */
package com.dortazo.barber

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.dortazo.core.HandoffCode
import com.dortazo.core.Store
import com.dortazo.core.handoffCodeFrom
import com.dortazo.core.net.Api
import com.dortazo.core.ui.FadeCalls
import com.dortazo.core.ui.FadeTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = Store(this)
        FadeCalls.register(this)
        // A handoff code in the launch intent is exchanged before the UI
        // is shown.
        val code = handoffCodeFrom(intent)
        if (code != null) {
            lifecycleScope.launch {
                exchangeHandoff(store, code)
                setContent { FadeTheme { BarberApp(store) } }
            }
            return
        }
        setContent { FadeTheme { BarberApp(store) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A handoff arriving for an app that is already running.
        val code = handoffCodeFrom(intent) ?: return
        // This is a fresh Store over this activity, separate from the one built in onCreate.
        val store = Store(this)
        lifecycleScope.launch {
            if (exchangeHandoff(store, code)) recreate()
        }
    }

    /**
     * Redeem a handoff and, if it is a barber session, take it.
     */
    private suspend fun exchangeHandoff(store: Store, code: HandoffCode): Boolean {
        // The network call runs on the IO dispatcher, and the rest resumes on the caller's
        // dispatcher.
        val result = withContext(Dispatchers.IO) {
            if (code.fromWebSimulator) Api.redeemHandoff(code.value)
            else Api.exchangeHandoff(code.value)
        }
        if (result !is Api.Result.Ok) return false
        val session = result.value
        val token = session.token
        // A missing token or any role other than barber is refused, and the stored token is left
        // unchanged.
        if (token == null || session.role != "barber") return false
        store.barberToken = token
        return true
    }
}
