/*
 * Checks the earnings screen against a MockWebServer dispatcher that answers each earnings request
 * by keeping the caller's done jobs that fall inside the request's days window. Only the bearer
 * token t has jobs; any other token gets none. The test switches range tabs and then swaps the
 * token held in Compose state, so the screen must fetch again on both kinds of change. Every
 * expected text follows from summing the jobs inside each window.
 */
package com.dortazo.barber

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dortazo.core.net.EarningsDay
import com.dortazo.core.net.EarningsResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MoneyTest {
    @get:Rule
    val compose = createComposeRule()

    /** Barber "t" has done jobs 0, 10 and 40 days ago; any other barber none. Days are summed from them. */
    private val stand = object : Dispatcher() {
        val today: LocalDate = LocalDate.now()
        // Amounts are in agorot: 8000, 10000 and 12000 show as ₪80, ₪100 and ₪120, so a window
        // holding the first two gives ₪180 over two cuts, or ₪90 a cut.
        val done = listOf(today to 8000, today.minusDays(10) to 10000, today.minusDays(40) to 12000)

        override fun dispatch(request: RecordedRequest): MockResponse {
            val days = request.requestUrl!!.queryParameter("days")!!.toLong()
            val mine = if (request.getHeader("Authorization") == "Bearer t") done else emptyList()
            // The cut-off is exclusive, so a job exactly days old is left out, and each job
            // becomes its own day with one cut.
            val inRange = mine.filter { it.first > today.minusDays(days) }
                .map { EarningsDay(it.first.toString(), it.second, 1) }
            return MockResponse().setBody(Json.encodeToString(EarningsResponse(inRange)))
        }
    }
    @get:Rule
    val backend = Backend(stand)

    /**
     * A substring match lets the waits find the summary inside a longer line of text.
     */
    private fun waitFor(text: String) = compose.waitForText(text, substring = true)

    @Test
    fun showsEachRangesTotalsAndTheEmptyStateWithoutDoneJobs() {
        val token = mutableStateOf("t")
        // The screen reads the token from state, so the later assignment recomposes it with a new
        // token.
        compose.setContent { MoneyScreen(token.value) }
        waitFor("1 cut · ₪80 a cut on average")
        compose.onNodeWithText("Month").performClick()
        waitFor("2 cuts · ₪90 a cut on average")
        compose.onNodeWithText("₪180").assertExists()
        compose.onNodeWithText("Quarter").performClick()
        waitFor("3 cuts · ₪100 a cut on average")
        compose.onNodeWithText("₪300").assertExists()
        // Only the token changes here, and the dispatcher returns no days for it, so the screen
        // must fetch again and show its empty state.
        token.value = "new"
        waitFor("Nothing earned yet")
    }
}
