/*
 * Tests the barber's day screen: the job list, the status stepper, position reports on the way and
 * the accepting toggle. The dispatcher holds one job whose status may only advance one step along
 * a fixed order. The UI test grants location permission and seeds a last known GPS fix so the
 * screen has a position to send once the job is en route. It composes TodayScreen with state wired
 * to submitAccepting, so the toggle is checked both on screen and through the accepting flag the
 * dispatcher records. nextStatus is tested on its own against the same order.
 */
package com.dortazo.barber

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dortazo.core.net.BarberJob
import com.dortazo.core.net.DayResponse
import com.dortazo.core.net.Position
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
class TodayTest {
    @get:Rule
    val compose = createComposeRule()

    private val json = Json { ignoreUnknownKeys = true }

    /** Today's job j1, whose status moves only along its order, after one done and paid; the barber's accepting flag and the positions sent. */
    private val stand = object : Dispatcher() {
        // A change is accepted only to the entry right after the current one.
        val order = listOf("confirmed", "en_route", "in_progress", "done")
        var status = "confirmed"
        var accepting = true
        val positions = mutableListOf<Position>()

        val paidJob = BarberJob("j0", "2025-03-04T08:00:00+02:00", "done", priceAgorot = 4000, paid = true, serviceName = "Beard trim")

        // Built anew on every request, so the day list reflects the current status.
        fun job() = BarberJob(
            "j1", "2025-03-04T09:00:00+02:00", status, priceAgorot = 8000, travelFeeAgorot = 1500,
            serviceName = "Fade", customerName = "Dana", street = "Herzl 5", city = "Haifa", floor = "3"
        )

        // Routes on the encoded path without its query, so day requests match whatever query they
        // carry.
        override fun dispatch(request: RecordedRequest): MockResponse = when (request.method + " " + request.requestUrl!!.encodedPath) {
            "GET /barbers/day" -> ok(json.encodeToString(DayResponse(bookings = listOf(paidJob, job()))))
            "POST /barbers/jobs/j1/status" -> {
                val to = json.parseToJsonElement(request.body.readUtf8()).jsonObject["status"]!!.jsonPrimitive.content
                // indexOf gives -1 for an unknown status, and done has no successor, so from done
                // every request is refused. For example, from in_progress a request for en_route
                // compares 1 with 3 and gets 409.
                if (order.indexOf(to) != order.indexOf(status) + 1) {
                    MockResponse().setResponseCode(409).setBody("""{"error":"Can't go from $status to $to"}""")
                } else {
                    status = to
                    ok("""{"ok":true}""")
                }
            }
            "POST /barbers/jobs/j1/position" -> {
                // Each report is appended, and the test reads only the first.
                positions += json.decodeFromString<Position>(request.body.readUtf8())
                ok("""{"ok":true}""")
            }
            "POST /barbers/accepting" -> {
                accepting = json.parseToJsonElement(request.body.readUtf8()).jsonObject["accepting"]!!.jsonPrimitive.boolean
                ok("""{"ok":true}""")
            }
            else -> MockResponse().setResponseCode(404)
        }
    }
    @get:Rule
    val backend = Backend(stand)

    private fun waitFor(text: String) = compose.waitForText(text)

    @Test
    fun takesAJobToDoneSendingPositionOnTheWayAndGoesOfflineAndOnline() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Without this grant and the last known location, the screen has no position to send.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.79; longitude = 34.99 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        compose.setContent {
            // As BarberApp joins it: the flag flips at once, submitAccepting confirms or snaps it back.
            val scope = rememberCoroutineScope()
            val accepting = remember { mutableStateOf(true) }
            val busy = remember { mutableStateOf(false) }
            val error = remember { mutableStateOf<String?>(null) }
            TodayScreen("t", accepting.value, busy.value, error.value) { v ->
                accepting.value = v
                busy.value = true
                scope.launch { submitAccepting("t", v, accepting, error, busy) }
            }
        }
        waitFor("Fade")
        compose.onNodeWithText("Dana").assertExists()
        compose.onNodeWithText("Herzl 5, Haifa").assertExists()
        // The 8000 price plus the 1500 travel fee makes 9500 agorot, shown as ₪95.
        compose.onNodeWithText("₪95").assertExists()
        // Tapping the job's Waiting label opens the view where the step buttons are.
        compose.onNodeWithText("Waiting").performClick()

        // Moved on elsewhere: the stand-in refuses the step and the screen shows why.
        stand.status = "in_progress"
        // The screen still holds the job as confirmed and asks for en_route, which the dispatcher
        // refuses with 409.
        compose.onNodeWithText("I'm on my way").performClick()
        waitFor("Can't go from in_progress to en_route")
        // Reset so that the same button now succeeds.
        stand.status = "confirmed"

        compose.onNodeWithText("I'm on my way").performClick()
        waitFor("I've arrived, start")
        // The position is sent asynchronously after the move to en_route, so the test waits for
        // it.
        compose.waitUntil(5000) { stand.positions.isNotEmpty() }
        assertEquals(32.79 to 34.99, stand.positions[0].lat to stand.positions[0].lng)
        compose.onNodeWithText("I've arrived, start").performClick()
        waitFor("Working")
        compose.onNodeWithText("Finish the job").performClick()
        // Finishing asks for confirmation first.
        compose.onNodeWithText("Yes, finish").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Finish the job")).fetchSemanticsNodes().isEmpty() }
        assertEquals("done", stand.status)

        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Day done")
        // Both text matchers must hold on the same merged node, so each label and its status
        // belong to one row.
        compose.onNode(hasText("Beard trim") and hasText("Paid")).assertExists()
        compose.onNode(hasText("Fade") and hasText("Done")).assertExists()
        compose.onNodeWithText("Online").performClick()
        // Confirming flips the label at once, and the request follows.
        compose.onNodeWithText("Go offline").performClick()
        waitFor("Offline")
        compose.waitUntil(5000) { !stand.accepting }
        // Waits for busy to clear and re-enable the toggle before tapping it again.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Offline") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Offline").performClick()
        waitFor("Online")
        compose.waitUntil(5000) { stand.accepting }
    }

    @Test
    fun aJobStepsFromWaitingToDoneAndStopsThere() {
        assertEquals("en_route", nextStatus("confirmed"))
        assertEquals("in_progress", nextStatus("en_route"))
        assertEquals("done", nextStatus("in_progress"))
        // done and any status outside the order have no next step.
        assertNull(nextStatus("done"))
        assertNull(nextStatus("cancelled"))
    }
}
