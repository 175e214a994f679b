package com.dortazo.barber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.dortazo.core.R
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.ui.Section
import kotlinx.coroutines.launch
import org.json.JSONObject

/* ── Payout ───────────────────────────────────────────────────────────── */

/**
 * Where the barber's money goes, and a phone number when one is needed.
 * The step can be skipped.
 */
@Composable
fun PayoutStep(
    token: String,
    state: OnboardingState,
    needsPhone: Boolean,
    isSaving: Boolean,
    title: String,
    onBack: () -> Unit,
    onFinish: () -> Unit,
    onError: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Switching methods keeps the other method's typed values in state, but they are neither
    // checked nor sent.
    var method by remember { mutableStateOf("bank") }

    var bank by remember { mutableStateOf("") }
    var branch by remember { mutableStateOf("") }
    var account by remember { mutableStateOf("") }
    var holder by remember { mutableStateOf("") }
    var taxId by remember { mutableStateOf("") }

    var email by remember { mutableStateOf("") }

    var phone by remember { mutableStateOf("") }

    // A bank payout needs bank, branch, account and holder; otherwise the
    // e-mail only has to contain an "@".
    val fieldsValid = when (method) {
        "bank" -> bank.isNotBlank() && branch.isNotBlank() && account.isNotBlank() && holder.isNotBlank()
        else -> email.contains("@")
    }

    // Phone is not part of validation, so Done can be pressed with it empty even when needsPhone
    // is true.
    val valid = fieldsValid

    // Done is disabled while isSaving is true or the selected method's fields are incomplete.
    // Skipping calls the same onFinish as a successful save.
    WizardStep(
        step = Step.Payout,
        state = state,
        title = title,
        nextLabel = if (isSaving) stringResource(R.string.common_saving) else stringResource(R.string.common_done),
        nextEnabled = !isSaving && valid,
        onNext = {
            scope.launch {
                // Only the selected method's fields are sent, each trimmed, so "  Ana " goes out
                // as "Ana". tax_id is added only when non-blank; the other bank keys are always
                // present, since validation requires them.
                val details = when (method) {
                    "bank" -> JSONObject()
                        .put("bank_name", bank.trim())
                        .put("account", account.trim())
                        .put("account_name", holder.trim())
                        .put("branch", branch.trim())
                        .also { if (taxId.isNotBlank()) it.put("tax_id", taxId.trim()) }

                    else -> JSONObject().put("email", email.trim())
                }
                // Both requests share one runCatching, so a failed payout post skips the phone
                // post. If the payout saves but the phone post fails, onError still fires, and
                // pressing Done again re-sends the payout.
                runCatching {
                    FadeApi.post(
                        "/barbers/onboarding/payout",
                        auth = token,
                        body = JSONObject().put("method", method).put("details", details).toString(),
                    )

                    // The phone is sent last, and only when one was entered.
                    if (phone.isNotBlank()) {
                        // This runs only after the payout post returns without throwing. The phone
                        // field is shown only when needsPhone is true; otherwise phone stays blank
                        // and nothing is sent here.
                        FadeApi.post(
                            "/me/phone",
                            auth = token,
                            body = JSONObject().put("phone", phone.trim()).toString(),
                        )
                    }
                }.onSuccess {
                    onFinish()
                }.onFailure { error ->
                    onError(error.message.orEmpty())
                }
            }
        },
        onBack = onBack,
        skipLabel = stringResource(R.string.barber_later),
        onSkip = onFinish,
    ) {
        if (needsPhone) {
            Section(
                stringResource(R.string.barber_payoutPhone),
                help = stringResource(R.string.barber_payoutPhoneWhy),
            ) {
                // Spaces are dropped as typed, so "0700 000 000" is stored as "0700000000".
                FadeTextField(
                    value = phone,
                    onValueChange = { phone = it.filterNot { ch -> ch == ' ' } },
                    placeholder = "0700 000 000",
                    keyboardType = KeyboardType.Phone,
                )
            }
        }

        Section(
            stringResource(R.string.barber_payoutTitle),
            help = stringResource(R.string.barber_payoutBody),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.s),
            ) {
                ChoiceChip(
                    label = stringResource(R.string.payout_bank),
                    selected = method == "bank",
                    onClick = { method = "bank" },
                )
                ChoiceChip(
                    label = stringResource(R.string.payout_email),
                    selected = method == "email",
                    onClick = { method = "email" },
                )
            }

            when (method) {
                "bank" -> {
                    FadeTextField(
                        value = bank,
                        onValueChange = { bank = it },
                        placeholder = "Bank",
                    )
                    VSpace(Spacing.s)
                    FadeTextField(
                        value = branch,
                        onValueChange = { branch = it },
                        placeholder = "Branch",
                    )
                    VSpace(Spacing.s)
                    // Spaces are dropped as typed, so the stored account number never contains
                    // one.
                    FadeTextField(
                        value = account,
                        onValueChange = { account = it.filterNot { ch -> ch == ' ' } },
                        placeholder = "Account number",
                        keyboardType = KeyboardType.Number,
                    )
                    VSpace(Spacing.s)
                    FadeTextField(
                        value = holder,
                        onValueChange = { holder = it },
                        placeholder = "Name on the account",
                    )
                    VSpace(Spacing.s)
                    FadeTextField(
                        value = taxId,
                        onValueChange = { taxId = it },
                        placeholder = "Tax ID",
                        keyboardType = KeyboardType.Number,
                    )
                }

                else -> {
                    FadeTextField(
                        value = email,
                        onValueChange = { email = it },
                        placeholder = "Email",
                        keyboardType = KeyboardType.Email,
                    )
                }
            }
        }
    }
}
