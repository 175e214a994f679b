/*
 * Shows a shop's product catalogue in Compose, keeps a cart that maps product id to quantity, and
 * lets the user place an order from a bottom sheet. StoreScreen owns the catalogue, cart, category
 * and order state. It loads data through Api on the IO dispatcher and recomputes the subtotal and
 * item count from the cart on each recomposition. It passes plain values and callbacks down to
 * StoreBody and ProductRow, which never change the cart themselves. CartSheet keeps its own
 * address, busy and error state and sends the order; on success it shows a confirmation whose
 * close path tells the screen to clear the cart and reload. Prices stay integers in agorot and are
 * formatted by shekels only for display.
 */
package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.net.StoreCatalogue
import com.dortazo.core.net.StoreOrder
import com.dortazo.core.net.StoreProduct
import com.dortazo.core.ui.ActionBar
import com.dortazo.core.ui.FadeCard
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.SectionHeading
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.accentText
import com.dortazo.core.ui.brandAction
import com.dortazo.core.ui.brandTint
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.dateAndClock
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.screenPadding
import com.dortazo.core.ui.shekels
import com.dortazo.core.ui.sunken
import com.dortazo.core.ui.surface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The shop's product catalogue with a cart, a cart sheet for placing the order, and the caller's
 * past orders.
 */
@Composable
fun StoreScreen(token: String) {
    // Null until the first successful load. After that, a failed reload keeps the old catalogue
    // instead of clearing it.
    var catalogue by remember { mutableStateOf<StoreCatalogue?>(null) }
    // Set only when loading fails while no catalogue has ever loaded; a successful load clears it.
    var error by remember { mutableStateOf<String?>(null) }
    // Starts true and becomes false at the end of the first reload, whether or not its calls
    // succeeded. Nothing sets it back to true, so later reloads keep showing the current list
    // without the loading plate.
    var loading by remember { mutableStateOf(true) }
    // Null means no filter, so every product is visible.
    var category by remember { mutableStateOf<String?>(null) }
    // productId -> quantity.
    var cart by remember { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // The cart sheet is composed only while this is true.
    var cartOpen by remember { mutableStateOf(false) }
    var orders by remember { mutableStateOf<List<StoreOrder>>(emptyList()) }
    // Tied to this screen, so a reload started from the sheet's callback keeps running after the
    // sheet leaves composition.
    val scope = rememberCoroutineScope()

    /** Fetch the catalogue + the caller's own orders. */
    suspend fun reload() {
        // Both network calls run on Dispatchers.IO, and the state writes after each withContext
        // happen back on the caller's context.
        when (val r = withContext(Dispatchers.IO) { Api.storeProducts(token) }) {
            is Api.Result.Ok -> {
                // A success replaces the catalogue and clears any earlier error.
                catalogue = r.value
                error = null
            }
            is Api.Result.Err -> if (catalogue == null) error = r.message
        }
        // Past orders are best-effort - a failure leaves the local list as it was.
        val past = withContext(Dispatchers.IO) { Api.storeOrders(token) }
        // Only an Ok result replaces the list, so a failure keeps the orders already shown.
        if (past is Api.Result.Ok) orders = past.value.orders
        loading = false
    }

    // Keyed on token, so the load runs once per token; a new token cancels a running load and
    // starts another. The cart and category are not keyed, so a token change keeps them.
    LaunchedEffect(token) { reload() }

    // These values are derived again on every recomposition from the current catalogue and cart.
    val products = catalogue?.products ?: emptyList()
    // Used both to price the cart and to turn cart ids back into products for the sheet.
    val byId = products.associateBy { it.id }
    // Example: cart {a: 2, b: 1} with a priced 1500 and b priced 2500 gives 2 × 1500 + 1 × 2500 =
    // 5500 agorot. An id missing from the catalogue adds 0.
    val subtotal = cartSubtotal(cart, byId)
    // Counts units, not distinct products, and includes ids that are missing from the current
    // catalogue.
    val cartCount = cart.values.sum()
    Column(Modifier.fillMaxSize()) {
        BarberHeader(stringResource(R.string.store_brand)) { }
        // All cart changes happen here by assigning a new map, so Compose sees a new value and
        // recomposes. onRemove lowers the count and drops the entry when it reaches zero, so the
        // map never holds a zero count. Both the cart bar check and ProductRow's quantity == 0
        // branch depend on that.
        StoreBody(
            catalogue = catalogue,
            orders = orders,
            loading = loading,
            error = error,
            category = category,
            onCategory = { category = it },
            quantityOf = { cart[it] ?: 0 },
            onAdd = { cart = addToCart(cart, it) },
            onRemove = {
                val id = it.id
                val next = (cart[id] ?: 0) - 1
                cart = if (next <= 0) cart - id else cart + (id to next)
            },
            modifier = Modifier.weight(1f),
        )
        // The action bar appears only when at least one unit is in the cart.
        if (cartCount > 0) {
            ActionBar(
                label = stringResource(R.string.store_itemsCount, cartCount),
                total = shekels(subtotal),
                buttonText = stringResource(R.string.store_openCart),
                onClick = { cartOpen = true },
            )
        }
    }

    // Cart entries whose product is not in the catalogue are left out of the sheet's lines.
    if (cartOpen) {
        val lines = cart.entries.mapNotNull { (id, qty) ->
            byId[id]?.let { it to qty }
        }
        // onPlaced empties the cart, closes the sheet and starts the reload in this screen's
        // scope. The sheet's own scope is cancelled once cartOpen turns false and the sheet leaves
        // composition.
        CartSheet(
            token = token,
            lines = lines,
            total = subtotal,
            onDismiss = { cartOpen = false },
            onPlaced = {
                cart = emptyMap()
                cartOpen = false
                scope.launch { reload() }
            },
        )
    }
}

/** The cart's total in agorot. */
internal fun cartSubtotal(cart: Map<String, Int>, byId: Map<String, StoreProduct>): Int =
    cart.entries.sumOf { (id, qty) ->
        (byId[id]?.priceAgorot ?: 0) * qty
    }

/** The cart with one more of [product]; unchanged when that would pass its stock. */
internal fun addToCart(cart: Map<String, Int>, product: StoreProduct): Map<String, Int> {
    // Quantities are keyed by product id, as in the screen's cart map.
    val id = product.id
    val next = (cart[id] ?: 0) + 1
    // A null stock means no limit. Example: with stock 3 and 3 already in the cart, next is 4,
    // which is more than 3, so the same map comes back and the tap does nothing.
    val stock = product.stock
    // Past the stock there's nothing to add.
    return if (stock == null || next <= stock) cart + (id to next) else cart
}

/**
 * The store content as a lazy list - category chips, the catalogue and past orders. No top bar and
 * no cart bar; the caller owns both.
 */
@Composable
fun StoreBody(
    catalogue: StoreCatalogue?,
    orders: List<StoreOrder>,
    loading: Boolean,
    error: String?,
    category: String?,
    onCategory: (String?) -> Unit,
    quantityOf: (String) -> Int,
    onAdd: (StoreProduct) -> Unit,
    onRemove: (StoreProduct) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no catalogue yet, every list is empty and only the loading, error and orders items can
    // show.
    val products = catalogue?.products ?: emptyList()
    // Example: with category "oils", only products whose category equals "oils" stay; with null,
    // all products stay.
    val visible = products.filter { category == null || it.category == category }
    val categories = catalogue?.categories ?: emptyList()
    // All sections are items of one lazy list, so they scroll together.
    LazyColumn(modifier.fillMaxSize(), contentPadding = screenPadding, verticalArrangement = Arrangement.spacedBy(Space.base)) {
        if (categories.isNotEmpty()) {
            // The chip row appears only when the catalogue lists categories. CategoryRow's result
            // is invoked with the item scope.
            item { CategoryRow(category, onCategory, categories)(this) }
        }
        // The loading plate and the error message can both show at once.
        if (loading) item { LoadingPlate() }
        if (error != null) item { MessageItem(error)(this) }
        // The empty state appears only once loading is over. It also appears when the chosen
        // category has no products, even if the catalogue has others.
        if (!loading && visible.isEmpty()) {
            item { EmptyState(Icons.Filled.ShoppingCart, stringResource(R.string.store_empty), stringResource(R.string.store_emptyBody)) }
        } else if (visible.isNotEmpty()) {
            // During loading with nothing visible, neither the empty state nor the heading shows.
            item { SectionHeading(stringResource(R.string.store_heading)) }
            // Keying by id keeps each row's identity stable when the category filter changes the
            // list.
            items(visible, key = { it.id }) {
                // The quantity is read through quantityOf, so this composable needs no access to
                // the cart map.
                ProductRow(it, quantityOf(it.id), { onAdd(it) }, { onRemove(it) })
            }
        }
        // Past orders are shown only after the first load finishes, even when the list is empty.
        if (!loading) {
            item { SectionHeading(stringResource(R.string.store_myOrders)) }
            item { OrdersItem(orders)(this) }
        }
    }
}

/** One past order - status + label, date, and total - read-only. */
@Composable
internal fun PastOrderRow(order: StoreOrder) {
    Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(Space.tight), verticalAlignment = Alignment.CenterVertically) {
                Text(storeStatusLabel(order.status), style = MaterialTheme.typography.bodyLarge, color = ink, fontWeight = FontWeight.Bold)
                Text(order.label, style = MaterialTheme.typography.labelMedium, color = inkSoft, fontWeight = FontWeight.Bold)
            }
            // A blank timestamp is skipped rather than passed to dateAndClock.
            if (order.createdAt.isNotBlank()) {
                Text(order.createdAt.dateAndClock(), style = MaterialTheme.typography.bodySmall, color = inkSoft)
            }
        }
        // The total arrives in agorot and is formatted only here.
        Price(shekels(order.totalAgorot))
    }
}

/** The display word for a store order status; an unknown status shows as is. */
@Composable
private fun storeStatusLabel(status: String): String = when (status) {
    "placed" -> stringResource(R.string.storeStatus_placed)
    "packed" -> stringResource(R.string.storeStatus_packed)
    "shipped" -> stringResource(R.string.storeStatus_shipped)
    "delivered" -> stringResource(R.string.storeStatus_delivered)
    "cancelled" -> stringResource(R.string.status_cancelled)
    else -> status
}

/** One catalogue row: optional photo, name, description, tags, and a stepper. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProductRow(product: StoreProduct, quantity: Int, onAdd: () -> Unit, onRemove: () -> Unit) {
    FadeCard {
        Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically) {
            // Copied into a local val so the null check can smart-cast it for AsyncImage.
            val photo = product.imageUrl
            if (photo != null) {
                AsyncImage(
                    model = photo,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(56.dp).clip(PhotoShape),
                )
            } else {
                // Without a photo, a tinted box of the same size and shape keeps the rows aligned.
                Box(Modifier.size(56.dp).clip(PhotoShape).background(brandTint), contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.ShoppingCart, contentDescription = null, tint = accentText, modifier = Modifier.size(22.dp))
                }
            }
            Spacer(Modifier.width(Space.snug))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Space.hair)) {
                Text(product.name, style = MaterialTheme.typography.bodyLarge, color = ink, fontWeight = FontWeight.Bold)
                product.description?.let {
                    // Capped at two lines so a long description does not stretch the row.
                    Text(it, style = MaterialTheme.typography.bodySmall, color = inkSoft, maxLines = 2)
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Space.tight), verticalArrangement = Arrangement.spacedBy(Space.hair)) {
                    ProductPills(product)
                }
            }
            // Sold-out products show no buttons at all, so they cannot be added.
            if (!product.soldOut) {
                Spacer(Modifier.width(Space.tight))
                // At quantity zero there is a single add button; otherwise a minus, count and plus
                // stepper.
                if (quantity == 0) {
                    // Uses the product name as its description, so each row's add button can be
                    // told apart by accessibility services.
                    FilledIconButton(
                        onClick = onAdd,
                        shape = CircleShape,
                        colors = IconButtonDefaults.filledIconButtonColors(containerColor = brandAction, contentColor = Color.White),
                    ) { Icon(Icons.Filled.Add, contentDescription = product.name) }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        FilledIconButton(
                            onClick = onRemove,
                            shape = CircleShape,
                            colors = IconButtonDefaults.filledIconButtonColors(containerColor = sunken, contentColor = ink),
                        ) {
                            // Gets a description only at quantity 1, where pressing it removes the
                            // product from the cart.
                            Icon(
                                Icons.Filled.Remove,
                                contentDescription = if (quantity == 1) stringResource(R.string.common_remove) else null,
                            )
                        }
                        Text(
                            quantity.toString(),
                            color = ink,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Black,
                            modifier = Modifier.padding(horizontal = Space.snug),
                        )
                        // Stays enabled at the stock limit; addToCart ignores taps past the stock.
                        FilledIconButton(
                            onClick = onAdd,
                            shape = CircleShape,
                            colors = IconButtonDefaults.filledIconButtonColors(containerColor = brandAction, contentColor = Color.White),
                        ) { Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.common_add)) }
                    }
                }
            }
        }
    }
}

/** Small rounded label on a colored surface. */
@Composable
internal fun TinyPill(text: String, containerColor: Color, ink: Color) {
    // Takes its text color as a parameter, which hides the imported ink inside this function.
    Surface(shape = RoundedCornerShape(Radius.chip), color = containerColor) {
        Text(
            text,
            color = ink,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = Space.tight, vertical = 3.dp),
        )
    }
}

/** The cart sheet: the lines, a delivery address, and the order call. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CartSheet(
    token: String,
    lines: List<Pair<StoreProduct, Int>>,
    total: Int,
    onDismiss: () -> Unit,
    onPlaced: () -> Unit,
) {
    // These are remembered inside the sheet, so a typed address is lost once the sheet is closed.
    var street by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var done by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // After a successful order, swiping or tapping outside also runs onPlaced, so the cart is
    // cleared however the sheet is closed.
    ModalBottomSheet(onDismissRequest = { if (done) onPlaced() else onDismiss() }, containerColor = surface) {
        // Scrolls so the form stays reachable on short screens or with the keyboard open.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = Space.card).padding(bottom = Space.section)) {
            // After a successful order the form is replaced by a confirmation. Its Close button,
            // like dismissing the sheet, runs onPlaced, which clears the cart, closes the sheet and
            // reloads so the new order appears in past orders.
            if (done) {
                Text(stringResource(R.string.store_placed), style = MaterialTheme.typography.headlineSmall, color = ink, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(Space.tight))
                Text(stringResource(R.string.store_placedBody), style = MaterialTheme.typography.bodyMedium, color = inkSoft)
                Spacer(Modifier.height(Space.card))
                PrimaryButton(stringResource(R.string.common_close), onPlaced)
                // Ends the Column content here, so none of the order form is composed after
                // success.
                return@Column
            }

            Text(stringResource(R.string.store_basket), style = MaterialTheme.typography.headlineSmall, color = ink, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(Space.base))

            // Each line total is price × quantity, for example 1500 × 2 = 3000 agorot, formatted
            // as shekels.
            GroupedCard(lines) { (product, qty) ->
                PairRow(leading = product.name, trailing = "×$qty · ${shekels(product.priceAgorot * qty)}")
            }

            Spacer(Modifier.height(Space.section))
            Section(
                title = stringResource(R.string.store_deliverTo),
                subtitle = stringResource(R.string.store_settleNote),
            ) {
                Column(Modifier.padding(Space.base), verticalArrangement = Arrangement.spacedBy(Space.snug)) {
                    FadeTextField(
                        value = street,
                        onValueChange = { street = it },
                        label = { Text(stringResource(R.string.store_street)) },
                        singleLine = true,
                        shape = RoundedCornerShape(Radius.field),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    FadeTextField(
                        value = city,
                        onValueChange = { city = it },
                        label = { Text(stringResource(R.string.store_city)) },
                        singleLine = true,
                        shape = RoundedCornerShape(Radius.field),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // Holds the message from the last failed order call; it is cleared when the user tries
            // again.
            error?.let {
                Spacer(Modifier.height(Space.snug))
                Text(it, style = MaterialTheme.typography.bodyMedium, color = danger)
            }

            Spacer(Modifier.height(Space.section))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.store_total), style = MaterialTheme.typography.bodyMedium, color = inkSoft)
                Spacer(Modifier.weight(1f))
                // Total comes from the screen's subtotal, not from summing the lines shown here.
                Text(shekels(total), style = MaterialTheme.typography.headlineSmall, color = ink, fontWeight = FontWeight.Black)
            }
            Spacer(Modifier.height(Space.snug))

            // Disabled while a call is in flight, which blocks a second order, and also disabled
            // when there are no lines.
            PrimaryButton(
                text = if (busy) stringResource(R.string.common_sending) else stringResource(R.string.store_placeOrder),
                enabled = !busy && lines.isNotEmpty(),
                onClick = {
                    busy = true
                    error = null
                    scope.launch {
                        // The items are captured from the lines as they were when the button was
                        // pressed.
                        val items = lines.map { (product, qty) -> product.id to qty }
                        // May be null when both fields are blank, and it is sent that way.
                        val address = joinAddress(street, city)
                        // On success busy stays true; done then swaps the form for the
                        // confirmation, so the button is not seen again.
                        when (val r = withContext(Dispatchers.IO) { Api.placeStoreOrder(token, items, address) }) {
                            is Api.Result.Ok -> done = true
                            is Api.Result.Err -> {
                                // Re-enables the button so the user can fix the address or try
                                // again.
                                busy = false
                                error = r.message
                            }
                        }
                    }
                },
            )
        }
    }
}

/**
 * Trims both parts and joins whichever are left. Example: " Herzl 5 " and "Haifa" give "Herzl 5,
 * Haifa"; a blank city gives "Herzl 5"; two blanks give null.
 */
internal fun joinAddress(street: String, city: String): String? {
    val s = street.trim()
    val c = city.trim()
    return when {
        s.isNotEmpty() && c.isNotEmpty() -> "$s, $c"
        s.isNotEmpty() -> s
        c.isNotEmpty() -> c
        else -> null
    }
}

/**
 * Shared by the photo and its placeholder so both are clipped to the same corners.
 */
private val PhotoShape = RoundedCornerShape(Radius.field)
