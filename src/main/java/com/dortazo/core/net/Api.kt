/*
 * Wraps each backend endpoint in a one-line method that picks the verb, the path and the JSON
 * body, then hands it to the private plumbing at the bottom. A typed request goes through `call`,
 * which turns a string body into a JSON request body. It then goes to `send`, which does one
 * blocking OkHttp exchange and yields the answer text or a message to show. `call` finally decodes
 * the text into the expected model with the shared lenient Json. Error text is read through
 * FadeApp.app, so FadeApplication must have set it before any request fails. `baseUrl` is read on
 * every request.
 */
package com.dortazo.core.net

import com.dortazo.core.FadeApp
import com.dortazo.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

/**
 * The backend client. Every member blocks on the network (callers move it off the main thread),
 * except [post], which suspends. Failures come back as [Result.Err] with a message to show.
 */
object Api {
    /**
     * Err carries Nothing, so a single Err value fits any Result<T> and is passed on by `call`
     * without a cast.
     */
    sealed class Result<out T> {
        data class Ok<out T>(val value: T) : Result<T>()
        data class Err(val message: String) : Result<Nothing>()
    }

    /** Where the backend lives; `-Dfade.api=http://127.0.0.1:8765` points it elsewhere. */
    var baseUrl: String = System.getProperty("fade.api") ?: "https://app.example/api"


    /**
     * ignoreUnknownKeys keeps decoding working when the server adds fields. explicitNulls = false
     * leaves null properties out when encoding. When decoding, it lets a missing nullable field
     * read as null.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    /**
     * One client serves every call, so its connection pool and dispatcher are shared across
     * requests.
     */
    private val http = OkHttpClient()
    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val JPEG = "image/jpeg".toMediaType()

    // ── Sign-in ──────────────────────────────────────────────────────────

    fun barberLogin(code: String): Result<BarberSession> =
        call("POST", "/barbers/login", null, obj { put("code", code) })

    fun me(token: String): Result<Barber> = call("GET", "/barbers/me", token)

    /** A `?code=` from the sign-in page's deep link. */
    fun exchangeHandoff(code: String): Result<Session> =
        call("POST", "/auth/handoff/exchange", null, obj { put("code", code) })

    /** A handoff passed by the web simulator. */
    fun redeemHandoff(token: String): Result<Session> =
        call("POST", "/auth/handoff/redeem", null, json.encodeToString(HandoffRedeem(token)))

    fun deleteAccount(token: String): Result<Simple> = call("DELETE", "/me", token)

    // ── Onboarding ───────────────────────────────────────────────────────

    fun onboarding(token: String): Result<OnboardingState> = call("GET", "/barbers/onboarding", token)

    /** Ends onboarding: the barber goes live. */
    fun onboardingRelease(token: String): Result<OnboardingState> =
        call("POST", "/barbers/onboarding/release", token, "{}")

    fun services(token: String): Result<ServicesResponse> = call("GET", "/barbers/services", token)

    /** [payload] is a [NewService] as JSON. */
    fun addService(token: String, payload: String): Result<Simple> = call("POST", "/barbers/services", token, payload)

    /**
     * `seg` escapes the id, so a slash or space inside it stays within a single path segment.
     */
    fun deleteService(token: String, id: String): Result<Simple> = call("DELETE", "/barbers/services/${seg(id)}", token)

    /** [payload] is a [ProfilePatch] as JSON. */
    fun saveProfile(token: String, payload: String): Result<Simple> = call("PATCH", "/barbers/profile", token, payload)

    fun photos(token: String): Result<PhotosResponse> = call("GET", "/barbers/photos", token)

    /** Stores a JPEG and gives its address. */
    fun uploadPhoto(token: String, jpeg: ByteArray): Result<Upload> =
        call("POST", "/barbers/photos/upload", token, jpeg.toRequestBody(JPEG))

    /** Adds an uploaded image to the work photos. */
    fun attachPhoto(token: String, url: String): Result<AttachedPhoto> =
        call("POST", "/barbers/photos", token, obj { put("url", url) })

    fun deletePhoto(token: String, id: String): Result<Simple> = call("DELETE", "/barbers/photos/${seg(id)}", token)

    fun cities(): Result<CitiesResponse> = call("GET", "/cities", null)

    fun geo(): Result<EdgeGeo> = call("GET", "/geo", null)

    /** [payload] is a [PayoutBody] as JSON. */
    fun savePayout(token: String, payload: String): Result<Simple> =
        call("POST", "/barbers/onboarding/payout", token, payload)

    /** Posts a JSON [body] to [path] and returns the answer's text; throws with the message on failure. */
    suspend fun post(path: String, auth: String? = null, body: String): String = withContext(Dispatchers.IO) {
        // Unlike the typed calls, `post` returns the raw answer text and reports failure by
        // throwing an IOException that carries the same message `send` produced.
        when (val r = send("POST", path, auth, body.toRequestBody(JSON))) {
            is Result.Ok -> r.value
            is Result.Err -> throw IOException(r.message)
        }
    }

    // ── Today ────────────────────────────────────────────────────────────

    fun setAccepting(token: String, accepting: Boolean): Result<Simple> =
        call("POST", "/barbers/accepting", token, obj { put("accepting", accepting) })

    /** [date] is yyyy-MM-dd. */
    fun day(token: String, date: String): Result<DayResponse> = call("GET", "/barbers/day?date=${seg(date)}", token)

    /** Moves a job to [status], the next one along its order. */
    fun advance(token: String, jobId: String, status: String): Result<Simple> =
        call("POST", "/barbers/jobs/${seg(jobId)}/status", token, obj { put("status", status) })

    fun pushPosition(token: String, jobId: String, lat: Double, lng: Double, accuracy: Double?): Result<Simple> =
        call("POST", "/barbers/jobs/${seg(jobId)}/position", token, json.encodeToString(Position(lat, lng, accuracy)))

    // ── Money ────────────────────────────────────────────────────────────

    /** Earnings per day over the last [days] days. */
    fun earnings(token: String, days: Int): Result<EarningsResponse> = call("GET", "/barbers/earnings?days=$days", token)

    // ── Profile ──────────────────────────────────────────────────────────

    fun servedCities(token: String): Result<ServedCities> = call("GET", "/barbers/cities", token)

    /**
     * The body is {"cities":[...]}, with one string per entry in the collection's iteration order;
     * an empty collection sends an empty array.
     */
    fun saveServedCities(token: String, cities: Collection<String>): Result<ServedCities> =
        call("PUT", "/barbers/cities", token, obj { putJsonArray("cities") { cities.forEach { add(JsonPrimitive(it)) } } })

    // ── Store ────────────────────────────────────────────────────────────

    fun storeProducts(token: String): Result<StoreCatalogue> = call("GET", "/store/products", token)

    fun storeOrders(token: String): Result<StoreOrders> = call("GET", "/store/orders", token)

    /** [payload] is a [NewStoreOrder] as JSON. */
    fun placeStoreOrder(token: String, payload: String): Result<StoreOrder> = call("POST", "/store/orders", token, payload)

    /** [items] are product id to quantity; [address] is one line, or null for none. */
    fun placeStoreOrder(token: String, items: List<Pair<String, Int>>, address: String?): Result<StoreOrder> =
        placeStoreOrder(token, json.encodeToString(NewStoreOrder(items.map { CartLine(it.first, it.second) }, address = address)))

    // ── Plumbing ─────────────────────────────────────────────────────────

    private fun obj(build: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit): String = buildJsonObject(build).toString()

    /**
     * URLEncoder does form encoding, which writes a space as '+'. Here that becomes %20, so "Tel
     * Aviv" becomes "Tel%20Aviv". A literal '+' in the input was already encoded as %2B, so this
     * replace never touches it.
     */
    private fun seg(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    /**
     * A string body becomes a JSON request body; null stays null, so `send` can choose what to
     * send for the verb.
     */
    private inline fun <reified T> call(method: String, path: String, token: String?, body: String? = null): Result<T> =
        call(method, path, token, body?.toRequestBody(JSON))

    /**
     * The reified T lets decodeFromString pick each model's serializer at the call site, which is
     * why both `call` overloads are inline.
     */
    private inline fun <reified T> call(method: String, path: String, token: String?, body: RequestBody?): Result<T> =
        when (val r = send(method, path, token, body)) {
            is Result.Err -> r
            is Result.Ok -> try {
                // An empty successful answer arrives here as "{}", so a model whose fields all
                // have defaults, such as Simple, still decodes.
                Result.Ok(json.decodeFromString<T>(r.value))
            } catch (e: SerializationException) {
                // The answer was not the expected JSON shape, for example a required field such as
                // Barber.id was missing.
                Result.Err(text(R.string.error_unexpected))
            } catch (e: IllegalArgumentException) {
                // Any other IllegalArgumentException thrown while decoding gets the same fixed
                // message.
                Result.Err(text(R.string.error_unexpected))
            }
        }

    /** One HTTP exchange: the answer's text, or the server's message (else a fixed one) as Err. */
    private fun send(method: String, path: String, token: String?, body: RequestBody?): Result<String> {
        // baseUrl may end with '/' and every path starts with one, so the trim avoids a double
        // slash. OkHttp rejects a GET with a body and needs one for POST, PUT and PATCH. So a
        // bodyless write gets an empty JSON body, while GET and DELETE send none.
        val request = Request.Builder().url(baseUrl.trimEnd('/') + path)
            .method(method, body ?: if (method == "GET" || method == "DELETE") null else "".toRequestBody(JSON))
            .header("Accept", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        // Only IOException, such as no connection or a timeout, becomes the offline message; other
        // exceptions are not caught here.
        return try {
            // `use` closes the response so its connection goes back to the pool, even when reading
            // the body throws.
            http.newCall(request).execute().use { res ->
                val text = res.body?.string().orEmpty()
                // A 2xx with a blank body counts as "{}". Any other status tries the server's own
                // error text first and otherwise builds error_http with the status code, such as
                // 503.
                if (res.isSuccessful) Result.Ok(text.ifBlank { "{}" })
                else Result.Err(serverMessage(text) ?: text(R.string.error_http, res.code))
            }
        } catch (e: IOException) {
            // Covers network failures as well as failures while reading the body inside `use`.
            Result.Err(text(R.string.error_offline))
        }
    }

    /** The error_* strings, in the app's language. */
    private fun text(id: Int, vararg args: Any): String = FadeApp.app.getString(id, *args)

    /**
     * Looks for a string under "error", then under "message", in a JSON object body, so
     * {"error":"Bad code"} gives "Bad code". A non-object body, a non-string value or text that is
     * not JSON gives null, so `send` falls back to the status message.
     */
    private fun serverMessage(text: String): String? = try {
        val o = json.parseToJsonElement(text) as? JsonObject
        listOf("error", "message").firstNotNullOfOrNull { (o?.get(it) as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
    } catch (e: SerializationException) {
        null
    }
}
