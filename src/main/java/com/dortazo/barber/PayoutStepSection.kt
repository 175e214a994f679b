/*
 * Renders the payout-details step of a form, where the user picks between a bank method and PayPal
 * and edits the matching fields. The caller owns all seven MutableState holders, and this
 * composable only reads and writes them. Writing any of them recomposes the section, and values
 * survive switching between methods. The method string alone decides which field group is shown:
 * only the exact value "bank" shows the bank fields, and any other value, including an empty or
 * unknown one, shows the PayPal email field.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dortazo.core.R
import com.dortazo.core.ui.ChoiceChip
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.inkSoft

/**
 * Declared on ColumnScope so its children stack inside the caller's Column rather than in a
 * container of their own.
 */
@Composable
internal fun ColumnScope.PayoutStepSection(
    method: MutableState<String>,
    bank: MutableState<String>,
    branch: MutableState<String>,
    account: MutableState<String>,
    holder: MutableState<String>,
    taxId: MutableState<String>,
    email: MutableState<String>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Space.tight),
        verticalAlignment = Alignment.Top,
    ) {
        // Each chip is selected only when method.value equals its literal exactly, and clicking
        // writes that literal. This switches the field group below on the next recomposition.
        // Equal weight(1f) values split the row width in half.
        ChoiceChip(stringResource(R.string.barber_bank), method.value == "bank", { method.value = "bank" }, Modifier.weight(1f))
        ChoiceChip("PayPal", method.value == "paypal", { method.value = "paypal" }, Modifier.weight(1f))
    }
    Spacer(Modifier.height(Space.base))
    // Fields that are hidden keep their state, so switching to PayPal leaves the bank values
    // intact, and the caller still holds both sets.
    if (method.value == "bank") {
        OutlinedTextField(
            value = bank.value,
            onValueChange = { bank.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.payout_bankName)) },
            singleLine = true,
            shape = RoundedCornerShape(Radius.field),
        )
        Spacer(Modifier.height(Space.tight))
        // The branch field has a fixed 130 dp width, and the account field fills the remaining
        // width through weight(1f).
        Row(horizontalArrangement = Arrangement.spacedBy(Space.tight), verticalAlignment = Alignment.Top) {
            // bsb y cuenta: solo dígitos.
            OutlinedTextField(
                value = branch.value,
                onValueChange = { branch.value = it.filter(Char::isDigit) },
                modifier = Modifier.width(130.dp),
                label = { Text(stringResource(R.string.payout_bsb)) },
                singleLine = true,
                shape = RoundedCornerShape(Radius.field),
            )
            // Filtering runs on each change, so pasting "12 345-6" stores "123456". No length
            // limit is applied.
            OutlinedTextField(
                value = account.value,
                onValueChange = { account.value = it.filter(Char::isDigit) },
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.payout_account)) },
                singleLine = true,
                shape = RoundedCornerShape(Radius.field),
            )
        }
        Spacer(Modifier.height(Space.tight))
        OutlinedTextField(
            value = holder.value,
            onValueChange = { holder.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.payout_holder)) },
            singleLine = true,
            shape = RoundedCornerShape(Radius.field),
        )
        Spacer(Modifier.height(Space.tight))
        // taxId: solo dígitos.
        OutlinedTextField(
            value = taxId.value,
            onValueChange = { taxId.value = it.filter(Char::isDigit) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.payout_taxId)) },
            singleLine = true,
            shape = RoundedCornerShape(Radius.field),
        )
    } else {
        // The email is stored exactly as typed, because no format check happens here.
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.payout_paypal)) },
            singleLine = true,
            shape = RoundedCornerShape(Radius.field),
        )
    }
    Spacer(Modifier.height(Space.snug))
    // The note joins two string resources with no separator, so any space between the sentences
    // must be inside the resources themselves.
    Text(
        stringResource(R.string.onboard_payoutNoteA) + stringResource(R.string.onboard_payoutNoteB),
        style = MaterialTheme.typography.bodySmall,
        color = inkSoft,
    )
}
