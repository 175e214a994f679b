/*
 * Tests the barber store screen and its pure cart helpers against a shop dispatcher that keeps
 * product stock and a list of orders. Placing an order decrements stock for each line, totals the
 * lines at current prices and returns the new order. The past orders and the sold-out badge
 * therefore come from the same state the order changed. The UI tests cover category filtering, the
 * stock limit when adding, the address sent and closing the sheet either way. The unit tests pin
 * cartSubtotal, addToCart and joinAddress.
 */
package com.dortazo.barber

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dortazo.core.net.NewStoreOrder
import com.dortazo.core.net.StoreCatalogue
import com.dortazo.core.net.StoreOrder
import com.dortazo.core.net.StoreOrders
import com.dortazo.core.net.StoreProduct
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class StoreTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * ignoreUnknownKeys lets the dispatcher decode request bodies that carry fields its types
     * lack.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val clay = StoreProduct("clay", "C1", "Clay", category = "hair", priceAgorot = 4500, stock = 5)
    /**
     * A stock of 1 makes blades the item that hits its limit and later sells out.
     */
    private val blades = StoreProduct("blades", "B1", "Blades", category = "shave", priceAgorot = 1200, stock = 1)

    /** The shop: products with stock, and the orders placed, checked and added up as the backend does. */
    private val shop = object : Dispatcher() {
        val products = mutableListOf(clay, blades)
        val orders = mutableListOf<StoreOrder>()
        var address: String? = null

        override fun dispatch(request: RecordedRequest): MockResponse = when (request.method + " " + request.path) {
            "GET /store/products" -> ok(json.encodeToString(StoreCatalogue(products, listOf("hair", "shave"))))
            "GET /store/orders" -> ok(json.encodeToString(StoreOrders(orders)))
            "POST /store/orders" -> {
                val order = json.decodeFromString<NewStoreOrder>(request.body.readUtf8())
                var total = 0
                for (line in order.items) {
                    // indexOfFirst gives -1 for an unknown id, which throws on the next line, and
                    // the stock must be non-null there.
                    val i = products.indexOfFirst { it.id == line.productId }
                    products[i] = products[i].copy(stock = products[i].stock!! - line.quantity)
                    // The price survives the copy, so clay ×1 and blades ×1 total 4500 + 1200 =
                    // 5700, shown as ₪57.
                    total += products[i].priceAgorot * line.quantity
                }
                address = order.address
                // The id and the shown number both come from the count before adding, so the first
                // order is o1 and shows #1, with a fixed timestamp.
                val placed = StoreOrder("o${orders.size + 1}", "placed", total, "2025-03-04T09:30:00Z", orders.size + 1)
                orders += placed
                ok(json.encodeToString(placed))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }
    @get:Rule
    val backend = Backend(shop)

    private fun waitFor(text: String) = compose.waitForText(text)

    @Test
    fun filterAddOrderAndFindItAmongPastOrders() {
        compose.setContent { StoreScreen("t") }
        waitFor("Clay")

        compose.onNodeWithText("shave").performClick()
        compose.onNodeWithText("Clay").assertDoesNotExist()
        // Products are added by tapping the tile named by their content description.
        compose.onNodeWithContentDescription("Blades").performClick()
        // Blades has one in stock: the second one is refused.
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("1 items").assertExists()
        compose.onNodeWithText("All").performClick()
        compose.onNodeWithContentDescription("Clay").performClick()
        compose.onNodeWithText("2 items").assertExists()
        // 4500 + 1200 agorot gives ₪57.
        compose.onNodeWithText("₪57").assertExists()

        compose.onNodeWithText("View cart").performClick()
        // The spaces around the street must be trimmed before it is joined with the city.
        compose.onNodeWithText("Street and number").performTextInput(" Herzl 5 ")
        compose.onNodeWithText("City").performTextInput("Haifa")
        compose.onNodeWithText("Place order").performClick()
        waitFor("Order placed")
        assertEquals("Herzl 5, Haifa", shop.address)
        // Clay goes from 5 to 4 and blades from 1 to 0.
        assertEquals(listOf(4, 0), shop.products.map { it.stock })

        compose.onNodeWithText("Close").performClick()
        waitFor("#1")
        compose.onNodeWithText("₪57").assertExists()
        compose.onNodeWithText("Placed").assertExists()
        // Blades now shows zero stock after the catalogue reloads.
        compose.onNodeWithText("Sold out").assertExists()
    }

    @Test
    fun sheetSwipedAwayAfterAnOrderEmptiesTheCartAndReloads() {
        compose.setContent { StoreScreen("t") }
        waitFor("Clay")
        compose.onNodeWithContentDescription("Clay").performClick()
        compose.onNodeWithText("View cart").performClick()
        compose.onNodeWithText("Place order").performClick()
        waitFor("Order placed")

        // Dismissing through the sheet's own close control, not the Close button, must also empty
        // the cart and reload, so View cart disappears and the order is listed.
        compose.onNodeWithContentDescription("Close sheet").performClick()
        waitFor("#1")
        compose.onNodeWithText("View cart").assertDoesNotExist()
    }

    @Test
    fun subtotalSkipsProductsGoneFromTheCatalogue() {
        val byId = listOf(clay, blades).associateBy { it.id }
        // gone has no product, so only 2 × 4500 + 1 × 1200 = 10200 counts.
        assertEquals(2 * 4500 + 1200, cartSubtotal(mapOf("clay" to 2, "blades" to 1, "gone" to 3), byId))
    }

    @Test
    fun addingStopsAtTheStockUnlessStockIsUnknown() {
        val one = addToCart(emptyMap(), blades)
        // A second blades would exceed its stock of 1, so the cart comes back unchanged.
        assertEquals(one, addToCart(one, blades))
        val open = blades.copy(stock = null)
        // With stock null there is no cap, and the count goes from 1 to 2.
        assertEquals(mapOf("blades" to 2), addToCart(one, open))
    }

    @Test
    fun addressJoinsTrimmedPartsAndDropsBlankOnes() {
        assertEquals("Herzl 5", joinAddress(" Herzl 5 ", " "))
        assertEquals("Haifa", joinAddress("", "Haifa "))
        // Both parts blank give null rather than an empty string.
        assertNull(joinAddress(" ", ""))
    }
}
