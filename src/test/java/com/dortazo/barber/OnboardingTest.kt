/*
 * Drives the barber onboarding wizard and its separate steps against a Barber dispatcher that
 * records what each request sends and reports progress from those records. The full run deletes
 * the seeded service, adds one, has a profile refused and then accepted, sends phone and payout,
 * and releases. Its asserts read the dispatcher's fields, not the screen. The step tests render
 * ServicesStep and PayoutStep on their own to check price conversion, the duration fallback and
 * which payout fields enable Done. The last test checks that no request is made without a token.
 */
package com.dortazo.barber

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dortazo.core.ui.FadeTheme
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Kept in a field so the tests can read what was sent, and the same instance is served through
     * the http rule.
     */
    private val backend = Barber()

    @get:Rule
    val http = Backend(backend)

    private fun waitFor(text: String) = compose.waitForText(text)

    @Test
    fun newBarberGoesLive() {
        var opened = false
        compose.setContent { FadeTheme { Onboarding("t1", onFinished = { opened = true }, onUseAccessCode = {}) } }

        // Services: the old one is deleted, a new one added.
        waitFor("Old cut")
        compose.onNodeWithContentDescription("Delete service").performClick()
        // The delete finishes asynchronously, so this waits until no node shows the seeded
        // service.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Old cut")).fetchSemanticsNodes().isEmpty() }
        // With no services left, the step cannot be continued.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        compose.onNodeWithText("Service name").performTextInput("Skin fade")
        compose.onNodeWithText("Price ₪").performTextInput("60")
        compose.onNodeWithText("Add service").performScrollTo().performClick()
        waitFor("₪60")
        compose.onNodeWithText("Continue").performClick()

        // Profile: the detected city fills in; the server's refusal shows and the step stays.
        waitFor("Haifa")
        // Two letters make the dispatcher answer 422 with an error body, which the test expects on
        // screen while the wizard stays on the profile step.
        compose.onNodeWithText("Name customers see").performTextInput("Da")
        compose.onNodeWithText("Continue").performClick()
        waitFor("Use your full name")
        compose.onNodeWithText("Name customers see").performTextReplacement("Dana Levi")
        compose.onNodeWithText("Continue").performClick()

        // Payout: the phone is asked for, PayPal chosen, then the wizard finishes.
        waitFor("Your phone")
        // The phone is typed with spaces, and the final assert expects it in the request body
        // without them.
        compose.onNodeWithText("0700 000 000").performTextInput("050 123 4567")
        compose.onNodeWithText("PayPal").performScrollTo().performClick()
        compose.onNodeWithText("Email").performTextInput("dana@example.com")
        compose.onNodeWithText("Done").performClick()
        waitFor("You're live!")
        compose.onNodeWithText("Open the app").performClick()

        // live turns true only when release finds a payout, a profile and at least one service
        // already recorded.
        assertTrue(opened && backend.live)
        // The city was never typed, so the value from the geo lookup must be the one sent in the
        // profile.
        assertEquals("Haifa", backend.profile!!["city"]!!.jsonPrimitive.content)
        // The payout and phone bodies are checked only by containment, so their JSON shape can
        // change without breaking this.
        assertTrue(backend.payout!!.contains("dana@example.com") && backend.phone!!.contains("0501234567"))
    }

    @Test
    fun priceIsSentInAgorotAndMinutesFallBack() {
        // Empties the seeded list so the size waits below count only the services this test adds.
        backend.services.clear()
        compose.setContent { ServicesStep("t1", null, 4500, null) {} }
        fun add(price: String, minutes: String) {
            compose.onNodeWithText("Service name").performTextReplacement("Beard")
            compose.onNodeWithText("Price ₪").performTextReplacement(price)
            compose.onNodeWithText("Min").performTextReplacement(minutes)
            compose.onNodeWithText("Add service").performScrollTo().performClick()
            compose.waitForIdle()
        }
        // 45.5 shekels becomes 4550 agorot, and 3 minutes is raised to 5.
        add("45.5", "3")
        compose.waitUntil(5000) { backend.services.size == 1 }
        // Too short is raised to 5 minutes; an unreadable price sends nothing; no minutes means 30.
        assertEquals(listOf(4550, 5), backend.services[0].let { listOf(it.int("price_agorot"), it.int("duration_min")) })
        // The malformed price sends nothing, so the next service to arrive is the 20-shekel one:
        // 2000 agorot and the 30-minute default for a blank field.
        add("4.5.5", "20")
        add("20", "")
        compose.waitUntil(5000) { backend.services.size == 2 }
        assertEquals(listOf(2000, 30), backend.services[1].let { listOf(it.int("price_agorot"), it.int("duration_min")) })
    }

    @Test
    fun payoutNeedsTheBankFieldsOrAnEmail() {
        compose.setContent { PayoutStep("t1", null, false, false, null, {}, {}, {}) }
        // The fields are taken by position, so the test depends on the step's layout order: three
        // bank values go in first, then a name in the fourth.
        val fields = compose.onAllNodes(hasSetTextAction())
        listOf("Leumi", "800", "123456").forEachIndexed { i, v -> fields[i].performTextInput(v) }
        compose.onNodeWithText("Done").assertIsNotEnabled()
        fields[3].performTextInput("Dana Levi")
        compose.onNodeWithText("Done").assertIsEnabled()
        compose.onNodeWithText("PayPal").performScrollTo().performClick()
        // With the email option chosen, this value is not accepted as an email, so Done is
        // disabled again.
        compose.onNodeWithText("Email").performTextInput("dana")
        compose.onNodeWithText("Done").assertIsNotEnabled()
    }

    @Test
    fun withoutTokenTheWizardStartsAtSignIn() {
        var code = false
        compose.setContent { Onboarding(null, onFinished = {}, onUseAccessCode = { code = true }) }
        compose.onNodeWithText("I have an access code").performClick()
        // A request count of zero shows that the wizard without a token made no backend call
        // before handing off to the access-code route.
        assertTrue(code && http.server.requestCount == 0)
    }
}

/**
 * Throws if the key is missing or its value is not an integer, which fails the test.
 */
private fun JsonObject.int(key: String) = this[key]!!.jsonPrimitive.int

/** One barber's backend: the onboarding state follows what the wizard has sent. */
private class Barber : Dispatcher() {
    /**
     * Seeded with one service, s0, which the full run deletes; later ids come from the list size.
     */
    val services = mutableListOf(Json.parseToJsonElement("""{"id":"s0","name":"Old cut","price_agorot":3000}""").jsonObject)
    var profile: JsonObject? = null
    var payout: String? = null
    var phone: String? = null
    var live = false

    /**
     * Each step counts as done once its record is set, complete mirrors live, and the travel fee
     * is fixed.
     */
    private fun state() = """{"complete":$live,"travel_fee_agorot":4500,"steps":{"phone":${phone != null},
        "services":${services.isNotEmpty()},"profile":${profile != null},"payout":${payout != null}}}"""

    override fun dispatch(request: RecordedRequest): MockResponse {
        // The body can be read only once, so it is read up front for whichever branch needs it.
        val body = request.body.readUtf8()
        val path = request.path!!
        val ok = { json: String -> MockResponse().setBody(json) }
        // Routes on the method plus the full path, query included, so a request that carries a
        // query string falls through to 404.
        return when ("${request.method} $path") {
            "GET /barbers/onboarding" -> ok(state())
            "GET /barbers/services" -> ok("""{"services":$services}""")
            "POST /barbers/services" -> {
                // The id is s followed by the size plus one, counted before adding: in the price
                // test the cleared list gives s1 and then s2.
                services += JsonObject(Json.parseToJsonElement(body).jsonObject + ("id" to JsonPrimitive("s${services.size + 1}")))
                ok("{}")
            }
            "DELETE /barbers/services/s0" -> { services.removeAll { it["id"]!!.jsonPrimitive.content == "s0" }; ok("{}") }
            "GET /cities" -> ok("""{"cities":["Haifa","Tel Aviv"]}""")
            "GET /geo" -> ok("""{"city":"Haifa"}""")
            "GET /barbers/photos" -> ok("""{"photos":[]}""")
            "PATCH /barbers/profile" -> Json.parseToJsonElement(body).jsonObject.let {
                // Names shorter than three characters are refused with 422 and the message the
                // test waits for, and the profile is recorded only when accepted.
                if (it["name"]!!.jsonPrimitive.content.length < 3) MockResponse().setResponseCode(422).setBody("""{"error":"Use your full name"}""")
                else { profile = it; ok("{}") }
            }
            "POST /barbers/onboarding/payout" -> { payout = body; ok("{}") }
            "POST /me/phone" -> { phone = body; ok("{}") }
            "POST /barbers/onboarding/release" -> { live = payout != null && profile != null && services.isNotEmpty(); ok(state()) }
            else -> MockResponse().setResponseCode(404)
        }
    }
}
