/*
 * Totals a barber's earnings over a chosen range and shows them as a header figure plus a list by
 * day. moneyTotals folds the server's day rows into a sum, a cut count and an integer average.
 * MoneyScreen fetches again whenever the range changes and derives everything shown from the
 * latest list. While a fetch runs the list is null, the header shows zeros and the body stays
 * blank; an error replaces the body with its message.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.net.EarningsDay
import com.dortazo.core.ui.BigNumber
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft
import com.dortazo.core.ui.shekels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A range's earned total, its number of cuts and the average per cut (0 with no cuts), in agorot. */
internal data class MoneyTotals(val earnedAgorot: Int, val cuts: Int, val averageAgorot: Int)

/**
 * Sums each day's agorot and cut count; the average uses integer division, so 17000 agorot over 3
 * cuts gives 5666, and no cuts gives 0 rather than a division by zero. An empty list gives all
 * zeros.
 */
internal fun moneyTotals(days: List<EarningsDay>): MoneyTotals {
    val earned = days.sumOf { it.earnedAgorot }
    val cuts = days.sumOf { it.count }
    return MoneyTotals(earned, cuts, if (cuts == 0) 0 else earned / cuts)
}

/** The Money tab: earnings over the chosen range, in total and day by day. */
@Composable
fun MoneyScreen(token: String) {
    // Starts on the week range; the segmented control switches it by ordinal.
    var range by remember { mutableStateOf(Range.Week) }
    var days by remember { mutableStateOf<List<EarningsDay>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on token and range, so picking another range cancels the running fetch and starts a
    // new one.
    LaunchedEffect(token, range) {
        // Cleared first so the old range's figures and error do not linger while the new range
        // loads.
        days = null
        error = null
        when (val r = withContext(Dispatchers.IO) { Api.earnings(token, range.days) }) {
            is Api.Result.Ok -> days = r.value.days
            is Api.Result.Err -> error = r.message
        }
    }
    // orEmpty lets the header show zeros while days is still null.
    val totals = moneyTotals(days.orEmpty())
    DarkSystemBars()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BarberHeader(title = stringResource(R.string.tab_money)) {
            // Labels follow the order of Range.entries, so the selected index is the range's
            // ordinal and a tap maps back through the same list.
            DarkSegmented(Range.entries.map { stringResource(it.label) }, range.ordinal, { range = Range.entries[it] })
            Gap(Space.card)
            BigNumber(shekels(totals.earnedAgorot), stringResource(R.string.money_totalIn, range.days))
            Gap(Space.tight)
            HeaderNote(
                pluralStringResource(R.plurals.money_cutsCount, totals.cuts, totals.cuts) + " · " +
                    stringResource(R.string.money_cutsAverage, shekels(totals.averageAgorot))
            )
        }
        Column(Modifier.padding(Space.base)) {
            val shown = days
            when {
                // An error replaces the body; days stays null then, because the Err branch never
                // sets it.
                error != null -> Text(error!!, color = danger, style = MaterialTheme.typography.bodyMedium)
                // Still loading: nothing is shown below the header.
                shown == null -> Unit
                // A loaded range with no cuts shows the empty state, even when the server sent day
                // rows.
                totals.cuts == 0 ->
                    EmptyState(Icons.Filled.Payments, stringResource(R.string.money_empty), stringResource(R.string.money_emptyBody))
                else -> Section(stringResource(R.string.money_byDay)) {
                    // Days with zero cuts are dropped, so only days that earned something get a
                    // row.
                    GroupedCard(shown.filter { it.count > 0 }) { day ->
                        Row(Modifier.fillMaxWidth().padding(Space.base), verticalAlignment = Alignment.CenterVertically) {
                            Column(verticalArrangement = Arrangement.spacedBy(Space.hair)) {
                                Text(day.date, color = ink, style = MaterialTheme.typography.titleSmall)
                                Text(
                                    pluralStringResource(R.plurals.money_cutsCount, day.count, day.count),
                                    color = inkSoft,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                            // EndSlot puts the day's total at the end of the row.
                            EndSlot { Price(shekels(day.earnedAgorot)) }
                        }
                    }
                }
            }
        }
    }
}
