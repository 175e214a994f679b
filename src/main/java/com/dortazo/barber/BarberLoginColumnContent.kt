/*
 * Draws the barber sign-in card inside a column: a title, a hint, a single-line access-code field,
 * an optional error line and a sign-in button. Its state lives in the MutableState holders passed
 * in, so the caller owns code, error and busy, and this class only reads and writes them. A button
 * press trims the code and checks it locally. It then calls Api.barberLogin on the IO dispatcher
 * within the given scope and hands the returned token to onToken.
 */
package com.dortazo.barber

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dortazo.core.R
import com.dortazo.core.net.Api
import com.dortazo.core.ui.PrimaryButton
import com.dortazo.core.ui.Radius
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.danger
import com.dortazo.core.ui.ink
import com.dortazo.core.ui.inkSoft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BarberLoginColumnContent(
    private val scope: CoroutineScope,
    private val onToken: (String) -> Unit,
    private val code: MutableState<String>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(Modifier.padding(Space.card)) {
            Text(
                stringResource(R.string.barber_accessCode),
                color = ink,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium
            )
            Gap(Space.hair)
            Text(
                stringResource(R.string.barber_codeHint),
                color = inkSoft,
                style = MaterialTheme.typography.bodyMedium
            )
            Gap(Space.snug)
            OutlinedTextField(
                value = code.value,
                onValueChange = {
                    code.value = it
                    error.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.barber_accessCode)) },
                singleLine = true,
                shape = RoundedCornerShape(Radius.field)
            )
            val errorText = error.value
            if (errorText != null) {
                Gap(Space.tight)
                Text(
                    errorText,
                    color = danger,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Gap(Space.base)
            // These strings are resolved here, during composition, because stringResource is
            // composable and cannot be called inside the click lambda or the coroutine below.
            val requiredMessage = stringResource(R.string.barber_codeRequired)
            val badCodeMessage = stringResource(R.string.error_badCode)
            val label = if (busy.value) {
                stringResource(R.string.common_checking)
            } else {
                stringResource(R.string.barber_signIn)
            }
            PrimaryButton(
                label,
                {
                    // Only surrounding whitespace is dropped. For example, "  ab12 " is sent as
                    // "ab12", while a field holding only spaces counts as empty and shows the
                    // required-code message.
                    val trimmed = code.value.trim()
                    if (trimmed.isEmpty()) {
                        error.value = requiredMessage
                    } else {
                        // Set before launching, so the button is disabled and relabelled at once,
                        // which stops a second tap from starting a parallel login.
                        busy.value = true
                        scope.launch {
                            // Every Err becomes the same bad-code message, whatever the server
                            // actually returned.
                            when (val result = withContext(Dispatchers.IO) { Api.barberLogin(trimmed) }) {
                                is Api.Result.Ok -> onToken(result.value.token)
                                is Api.Result.Err -> error.value = badCodeMessage
                            }
                            // Reset after either outcome, so the button is enabled again and shows
                            // the sign-in label.
                            busy.value = false
                        }
                    }
                },
                enabled = !busy.value
            )
        }
    }
}
