/*
 * Defines a JUnit rule that runs a MockWebServer for the length of one test and points Api at it,
 * so screens under test get the dispatcher's scripted answers. It also holds helpers to build a
 * JSON response and to wait, within five seconds, for text to appear in a Compose tree.
 */
package com.dortazo.barber

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.dortazo.core.net.Api
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource

/** A stand-in backend for one test: the dispatcher answers, and Api talks to it while the test runs. */
class Backend(dispatcher: Dispatcher) : ExternalResource() {
    /** The server itself, for what the requests show. */
    val server = MockWebServer().apply { this.dispatcher = dispatcher }

    override fun before() {
        // `start` has to come first, because `server.url` needs the port the server binds.
        server.start()
        // The URL ends in '/', which Api.send trims before appending the path. `after` does not
        // reset `baseUrl`, so it keeps pointing at this server.
        Api.baseUrl = server.url("/").toString()
    }

    /**
     * Shutting down stops the server, so any call that still reaches it then gets the offline
     * error.
     */
    override fun after() = server.shutdown()
}

/** A JSON answer with [body]. */
fun ok(body: String): MockResponse = MockResponse().setBody(body).setHeader("Content-Type", "application/json")

/** Waits up to 5 s until some node shows [text]. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5000) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
