/*
 * Routes the barber app by state: the welcome carousel until it has been seen, then, with no
 * token, either the access-code form or the wizard without a token, and otherwise a signed-in
 * flow. The signed-in flow asks the server whether onboarding is complete before it picks the
 * wizard or the tabs. The welcome flag and the token are read once from Store and then kept in
 * local state, so each write goes to Store and to the local state together. The tabs share one
 * online switch between Today and Profile; a change shows at once and is then sent to the server.
 */
package com.dortazo.barber

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.Store
import com.dortazo.core.net.Api
import com.dortazo.core.net.Barber
import com.dortazo.core.ui.WelcomeCard
import com.dortazo.core.ui.WelcomeCarousel
import com.dortazo.core.ui.cloud
import com.dortazo.core.ui.surface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The barber app's root: the welcome cards on first run, then sign-in, then the onboarding wizard
 * for a barber not yet live, or the four tabs for a live one.
 */
@Composable
fun BarberApp(store: Store) {
    // remember with no key reads Store only on first composition; later Store changes reach the
    // screen only through the setters below.
    var welcomed by remember { mutableStateOf(store.welcomeSeen) }
    var token by remember { mutableStateOf(store.barberToken) }
    var useCode by remember { mutableStateOf(false) }
    // Signing in saves the token, switches to SignedIn through local state, and lowers the
    // code-form flag, so a later sign-out lands on the wizard and not on the code form.
    val signIn: (String) -> Unit = { t -> store.barberToken = t; token = t; useCode = false }
    // Sign-out clears only the token; the welcome flag stays set, so the carousel is not shown
    // again.
    val signOut = { store.barberToken = null; token = null }
    // Copied into a local val so the when branches can smart-cast it to a non-null String for
    // SignedIn.
    val current = token
    // Branches are checked in order, so the carousel wins even when a token is stored.
    when {
        !welcomed -> WelcomeCarousel(
            listOf(
                WelcomeCard(stringResource(R.string.barberWelcome_1_title), stringResource(R.string.barber_pitchPrices), "barber-welcome-1"),
                WelcomeCard(stringResource(R.string.barberWelcome_2_title), stringResource(R.string.barber_pitchTravel), "barber-welcome-2"),
                WelcomeCard(stringResource(R.string.barberWelcome_3_title), stringResource(R.string.barber_pitchDirect), "barber-welcome-3"),
            ),
            stringResource(R.string.barberWelcome_start),
        ) { store.welcomeSeen = true; welcomed = true }
        // Back from the code form only lowers the flag, which falls through to the wizard below.
        current == null && useCode -> AccessCodeSignIn(onToken = signIn, onBack = { useCode = false })
        // The wizard runs without a token here; its finish callback does nothing, and its
        // access-code link raises the flag for the branch above.
        current == null -> Onboarding(null, onFinished = {}, onUseAccessCode = { useCode = true })
        else -> SignedIn(current, signOut)
    }
}

/** The access-code form; Back returns to the sign-in step. */
@Composable
private fun AccessCodeSignIn(onToken: (String) -> Unit, onBack: () -> Unit) {
    // remember keeps one form instance across recompositions, so the code typed and the busy and
    // error states survive redraws.
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val form = remember { BarberLoginColumnContent(scope, onToken, code, error, busy) }
    // Catches system Back here so it returns to the wizard instead of passing on to the activity.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(cloud).statusBarsPadding()) { form(this) }
}

/** A signed-in barber: the wizard until the server says the barber is live, then the tabs. */
@Composable
private fun SignedIn(token: String, onSignOut: () -> Unit) {
    // Keyed on token, so a new token starts again from null, the unknown state.
    var live by remember(token) { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(token) {
        // Any failure counts as not live: an Err result sends the barber to the wizard, just as an
        // Ok with complete false does.
        val r = withContext(Dispatchers.IO) { Api.onboarding(token) }
        live = r is Api.Result.Ok && r.value.complete
    }
    when (live) {
        // A blank backdrop while the check runs, so neither the wizard nor the tabs flash on
        // screen.
        null -> Box(Modifier.fillMaxSize().background(cloud))
        // Finishing sets live locally and does not ask the server again.
        false -> Onboarding(token, onFinished = { live = true }, onUseAccessCode = {})
        true -> BarberTabs(token, onSignOut)
    }
}

/** The four tabs of [BarberNavBarContent]; the online switch is shared by Today and Profile. */
@Composable
private fun BarberTabs(token: String, onSignOut: () -> Unit) {
    // Tab index shared with the nav bar content; 0 is Today, 1 Money, 2 Store, and any other value
    // Profile.
    val tab = remember { mutableIntStateOf(0) }
    val navBar = remember { BarberNavBarContent(tab) }
    val scope = rememberCoroutineScope()
    // accepting, busy and message are shared by Today and Profile, so both show the same switch
    // state and the same note.
    val accepting = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    var barber by remember { mutableStateOf<Barber?>(null) }
    // Loads the barber once per token; on failure barber stays null and the switch stays off.
    LaunchedEffect(token) {
        val r = withContext(Dispatchers.IO) { fetchMe(token) }
        if (r is Api.Result.Ok) { barber = r.value; accepting.value = r.value.accepting }
    }
    // Shows the new value at once, marks busy and clears the old message before the request;
    // submitAccepting gets the state holders, not their values.
    val onAccepting: (Boolean) -> Unit = { v ->
        accepting.value = v
        busy.value = true
        message.value = null
        scope.launch { submitAccepting(token, v, accepting, message, busy) }
    }
    // The Scaffold padding keeps the tab content clear of the bottom bar.
    Scaffold(bottomBar = { NavigationBar(containerColor = surface) { navBar(this) } }) { padding ->
        Box(Modifier.padding(padding)) {
            when (tab.intValue) {
                0 -> TodayScreen(token, accepting.value, busy.value, message.value, onAccepting)
                1 -> MoneyScreen(token)
                2 -> StoreScreen(token)
                else -> ProfileScreen(token, barber, accepting.value, busy.value, message.value, onAccepting, onSignOut)
            }
        }
    }
}
