/*
 * Tests the barber profile screen against a dispatcher that serves the barber, the served cities
 * and account deletion. The chosen cities live in a field that a PUT replaces. Two switches change
 * every later response: deleted makes all requests 401, and failing makes non-GET requests 409
 * with a message naming the path. show fetches the barber through Api before composing, so the
 * screen starts from a loaded profile, then waits for the cities list. The last test calls
 * shownCities directly to pin its filtering.
 */
package com.dortazo.barber

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.dortazo.core.cityLabel
import com.dortazo.core.net.Api
import com.dortazo.core.net.ServedCities
import com.dortazo.core.ui.FadeTheme
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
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
class ProfileTest {
    @get:Rule val compose = createComposeRule()

    private val telAviv = "תל אביב"; private val haifa = "חיפה"; private val jerusalem = "ירושלים"; private val eilat = "אילת"
    /**
     * Volatile because the dispatcher writes these on the server's thread while the test thread
     * reads them.
     */
    @Volatile private var chosen = listOf(haifa)
    @Volatile private var deleted = false
    @Volatile private var failing = false
    /**
     * Incremented by the screen's sign-out callback, which account deletion also calls.
     */
    private var signedOut = 0

    /**
     * available includes the base city, and cities lists the chosen ones as objects, while the PUT
     * body sends plain strings.
     */
    private fun cities() = """{"base":"$telAviv","available":["$telAviv","$haifa","$jerusalem","$eilat"],"cities":[${chosen.joinToString { """{"city":"$it"}""" }}]}"""

    @get:Rule val backend = Backend(object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // Checked first, so after deletion even the barber fetch fails, which the last assert
            // of the first test relies on.
            if (deleted) return MockResponse().setResponseCode(401).setBody("""{"error":"Signed out"}""")
            // GETs still pass, so the screen loads while saves and deletes fail with a
            // path-specific message.
            if (failing && request.method != "GET") return MockResponse().setResponseCode(409).setBody("""{"error":"Not now: ${request.path}"}""")
            return when ("${request.method} ${request.path}") {
                "GET /barbers/me" -> MockResponse().setBody("""{"id":"b1","name":"Dana Levi","city":"$telAviv","travel_fee_agorot":4500,"rating":4.75,"reviews_count":12,"live":true}""")
                "GET /barbers/cities" -> MockResponse().setBody(cities())
                "PUT /barbers/cities" -> {
                    chosen = Json.parseToJsonElement(request.body.readUtf8()).jsonObject["cities"]!!.jsonArray.map { it.jsonPrimitive.content }
                    MockResponse().setBody(cities())
                }
                "DELETE /me" -> { deleted = true; MockResponse().setBody("""{"ok":true}""") }
                else -> MockResponse().setResponseCode(404)
            }
        }
    })

    private fun show() {
        // A failed call throws a cast exception here, so the test stops before composing.
        val me = (Api.me("tok") as Api.Result.Ok).value
        compose.setContent { FadeTheme { ProfileScreen("tok", me, true, false, null, {}, { signedOut++ }) } }
        // Waits for the label of the already chosen city, haifa, which shows the cities list has
        // arrived.
        compose.waitUntil(5000) { compose.onAllNodes(hasText(cityLabel(haifa))).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Restricted to nodes inside a dialog, because the same button text also appears on the screen
     * behind it.
     */
    private fun confirm(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test fun liveBarberSavesCitiesSignsOutAndDeletesAccount() {
        show()
        compose.onNodeWithText("Dana Levi").assertExists()
        compose.onNodeWithText("DL").assertExists()
        compose.onNodeWithText("₪45 travel fee", substring = true).assertExists()

        // A prefix of jerusalem hides eilat but leaves jerusalem, and haifa stays because it is
        // already chosen.
        compose.onNodeWithText("Find a city").performTextInput("ירו")
        compose.onNodeWithText(cityLabel(eilat)).assertDoesNotExist()
        tap(cityLabel(jerusalem))
        // Tapping the chosen haifa deselects it, so the PUT holds jerusalem alone.
        tap(cityLabel(haifa))
        tap("Save cities")
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Saved")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(jerusalem), chosen)

        // Cancel in the dialog must not call the sign-out callback.
        tap("Sign out"); confirm("Cancel")
        assertEquals(0, signedOut)
        tap("Sign out"); confirm("Sign out")
        assertEquals(1, signedOut)

        tap("Delete account"); confirm("Delete")
        // Deletion calls the same callback, taking the count from 1 to 2.
        compose.waitUntil(5000) { signedOut == 2 }
        // deleted is now set, so every request returns 401.
        assertTrue(Api.me("tok") is Api.Result.Err)
    }

    @Test fun failedSaveAndDeleteShowTheServersMessage() {
        show()
        failing = true
        tap("Save cities")
        // The message includes the request path, so the screen must be showing the server's error
        // rather than a fixed text.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Not now: /barbers/cities")).fetchSemanticsNodes().isNotEmpty() }
        tap("Delete account"); confirm("Delete")
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Not now: /me")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, signedOut)
    }

    @Test fun filterKeepsPicksHidesBaseAndMatchesRawNames() {
        val served = ServedCities(base = telAviv, available = listOf(telAviv, haifa, jerusalem, "Berlin"))
        // A blank query shows every available city except the base.
        assertEquals(listOf(haifa, jerusalem, "Berlin"), shownCities(served, emptySet(), "  "))
        assertEquals(listOf(jerusalem), shownCities(served, emptySet(), " ירו "))
        // A picked city stays visible even when it does not match the query.
        assertEquals(listOf(haifa, jerusalem), shownCities(served, setOf(haifa), "ירו"))
        // Lowercase ber finds nothing, not even Berlin, so case matters in the match.
        assertEquals(emptyList<String>(), shownCities(served, emptySet(), "ber"))
    }
}
