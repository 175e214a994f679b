/*
 * Tests the Api client against a local MockWebServer: each test queues canned responses, calls one
 * client method, then checks the returned Result, the thrown error or the recorded request.
 * Api.baseUrl is shared global state, so start points it at the server and stop restores the saved
 * value after each test.
 */
package com.dortazo.core.net

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The client's rules: token header, JSON names, and what a failure reads as. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = MockWebServer()
    /**
     * Read when the test instance is built, before start redirects it, so stop can put the real
     * base back.
     */
    private val defaultBase = Api.baseUrl

    @Before
    fun start() {
        server.start()
        Api.baseUrl = server.url("/api").toString()
    }

    @After
    fun stop() {
        Api.baseUrl = defaultBase
        server.shutdown()
    }

    @Test
    fun authedCallSendsBearerAndSnakeCaseJson() {
        // The unknown "extra" key has no field in StoreOrder, so parsing must skip unknown keys
        // rather than fail.
        server.enqueue(MockResponse().setBody("""{"id":"o7","status":"placed","total_agorot":9000,"order_no":7,"extra":1}"""))

        val r = Api.placeStoreOrder("tok1", listOf("clay" to 2), "Herzl 1, Holon")

        assertEquals(Api.Result.Ok(StoreOrder("o7", "placed", 9000, orderNo = 7)), r)
        val req = server.takeRequest()
        assertEquals("POST /api/store/orders", "${req.method} ${req.path}")
        assertEquals("Bearer tok1", req.getHeader("Authorization"))
        // The pair ("clay", 2) is sent as product_id and quantity, in snake case.
        assertEquals("""{"items":[{"product_id":"clay","quantity":2}],"address":"Herzl 1, Holon"}""", req.body.readUtf8())
    }

    @Test
    fun serverMessageBecomesErrAndPostThrowsIt() {
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"error":"Only 3 left of Clay."}"""))
        // Responses are served in queue order: the 409 answers advance, the 400 answers post.
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"message":"Enter a phone number."}"""))

        assertEquals(Api.Result.Err("Only 3 left of Clay."), Api.advance("tok1", "j1", "done"))
        // post throws an IOException instead of returning Result; its message comes from the
        // "message" key, while the 409 used "error".
        val thrown = runCatching { runBlocking { Api.post("/me/phone", auth = "tok1", body = "{}") } }.exceptionOrNull()
        assertTrue(thrown is IOException)
        assertEquals("Enter a phone number.", thrown?.message)
    }

    @Test
    fun failureWithoutMessageNamesTheStatus() {
        server.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))

        // The HTML body has no readable message, so the text falls back to naming the status code.
        assertEquals(Api.Result.Err("Something went wrong (502). Try again."), Api.me("tok1"))
    }

    @Test
    fun unreachableServerReadsAsOffline() {
        // With the server down the connection fails, and that failure reads as the offline message
        // rather than a status error.
        server.shutdown()

        assertEquals(Api.Result.Err("You're offline. Check your connection and try again."), Api.cities())
    }
}
