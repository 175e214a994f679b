/*
 * Runs MainActivity for the whole sign-in flow: the welcome screen, the web sign-in hand-off,
 * access-code login, sign-out and handoff deep links. After each flow it checks the barber token
 * that Store holds. The dispatcher accepts only the code GOOD and two single-use handoff codes,
 * each tied to a role. handoffCodeRules calls handoffCodeFrom directly to fix which source of the
 * code wins and when there is none.
 */
package com.dortazo.barber

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dortazo.core.HandoffCode
import com.dortazo.core.Store
import com.dortazo.core.handoffCodeFrom
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A Store over the test application, read after each flow to see the saved barber token.
     */
    private val store = Store(app)

    /** One barber with code GOOD; one-time handoff codes H-BARBER and H-CUSTOMER. */
    private val stand = object : Dispatcher() {
        // Codes are removed on use, so each works once, and an unknown or reused code gets 404.
        val handoffs = mutableMapOf("H-BARBER" to "barber", "H-CUSTOMER" to "customer")

        override fun dispatch(request: RecordedRequest): MockResponse {
            val body = request.body.readUtf8()
            return when (request.method + " " + request.path) {
                "POST /barbers/login" ->
                    if ("\"GOOD\"" in body) ok("""{"token":"t-code"}""") else MockResponse().setResponseCode(401).setBody("""{"error":"bad code"}""")
                "POST /auth/handoff/exchange" -> {
                    // Pulls the code value out of the JSON with a regex; a body without a code
                    // field throws inside the dispatcher.
                    val code = Regex("\"code\":\"([^\"]+)\"").find(body)!!.groupValues[1]
                    val role = handoffs.remove(code) ?: return MockResponse().setResponseCode(404)
                    ok("""{"token":"t-$role","role":"$role"}""")
                }
                "GET /barbers/onboarding" -> ok("""{"complete":true,"accepting":true}""")
                "GET /barbers/me" -> ok("""{"id":"b1","name":"Dana Levi","accepting":true,"live":true}""")
                else -> MockResponse().setResponseCode(404).setBody("{}")
            }
        }
    }

    @get:Rule
    val backend = Backend(stand)

    private fun waitFor(text: String) = compose.waitForText(text)

    /**
     * Builds a VIEW intent aimed explicitly at MainActivity, with the handoff code as a query
     * parameter.
     */
    private fun deepLink(code: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/barber/handoff?code=$code")).setClass(app, MainActivity::class.java)

    @Test
    fun welcomeWebSignInAccessCodeAndSignOut() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Skip leaves the welcome pages, and Continue then opens web sign-in, checked through
            // the activity Robolectric recorded as started.
            compose.onNodeWithText("Skip").performClick()
            compose.onNodeWithText("Continue").performClick()
            assertEquals("https://app.example/barber/login?native=android", shadowOf(app).nextStartedActivity.dataString)

            compose.onNodeWithText("I have an access code").performClick()
            // Submitting an empty field shows the prompt for a code.
            compose.onNodeWithText("Sign in").performClick()
            compose.onNodeWithText("Enter your access code.").assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("WRONG")
            compose.onNodeWithText("Sign in").performClick()
            waitFor("That code didn't work. Check it and try again.")
            // Text input appends, so the wrong code is cleared before GOOD is typed.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("GOOD")
            compose.onNodeWithText("Sign in").performClick()
            waitFor("Profile")
            assertEquals("t-code", store.barberToken)

            compose.onNodeWithText("Profile").performClick()
            compose.onNodeWithText("Sign out").performClick()
            compose.onNodeWithText("Cancel").performClick()
            compose.onNodeWithText("Sign out?").assertDoesNotExist()
            compose.onNodeWithText("Sign out").performClick()
            // The dialog's confirm button shares its text with the screen's button, and the test
            // takes the last match as the dialog's.
            compose.onAllNodesWithText("Sign out").onLast().performClick()
            waitFor("Continue")
            assertNull(store.barberToken)
        }
    }

    @Test
    fun aHandoffDeepLinkKeepsOnlyABarberSession() {
        // Marks the welcome as seen so each launch goes straight past it.
        store.welcomeSeen = true
        // The customer code is exchanged but must leave no barber token, so the app stays at the
        // sign-in screen.
        ActivityScenario.launch<MainActivity>(deepLink("H-CUSTOMER")).use { waitFor("Continue") }
        assertNull(store.barberToken)
        // The barber code yields t-barber and opens the signed-in screen.
        ActivityScenario.launch<MainActivity>(deepLink("H-BARBER")).use { waitFor("Profile") }
        assertEquals("t-barber", store.barberToken)
    }

    @Test
    fun handoffCodeRules() {
        val both = deepLink("LINK").putExtra("isAppetize", true).putExtra("handoff", "SIM")
        // When both the boolean extra and a handoff extra are present, the extra's code wins over
        // the link's and is marked as coming from the web simulator.
        assertEquals(HandoffCode("SIM", fromWebSimulator = true), handoffCodeFrom(both))
        // Without the boolean flag, the handoff extra is ignored and the link's code is used.
        assertEquals(HandoffCode("LINK", fromWebSimulator = false), handoffCodeFrom(deepLink("LINK").putExtra("handoff", "SIM")))
        // A code that URL-decodes to a single space gives null.
        assertNull(handoffCodeFrom(deepLink("%20")))
        // A non-VIEW action gives null even when the link carries a code.
        assertNull(handoffCodeFrom(Intent(Intent.ACTION_MAIN, Uri.parse("https://app.example/barber/handoff?code=X"))))
    }
}
