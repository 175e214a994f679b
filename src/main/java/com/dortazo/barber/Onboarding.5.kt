package com.dortazo.barber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dortazo.core.R
import com.dortazo.core.net.OnboardingState
import com.dortazo.core.net.Service
import com.dortazo.core.ui.Section
import com.dortazo.core.ui.Space
import com.dortazo.core.ui.onDarkLine

@Composable
private fun BarberReason(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.snug)) {
        Box(Modifier.size(30.dp).clip(CircleShape).background(onDarkLine), contentAlignment = Alignment.Center) {
            // A null content description marks the check as decorative; the text beside it carries
            // the meaning.
            Icon(Icons.Filled.Check, null, Modifier.size(18.dp), Color.White)
        }
        Text(text, color = Color.White, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
    }
}

@Composable
fun ServicesStep(
    token: String,
    state: OnboardingState?,
    travelFee: Int,
    title: String?,
    onNext: () -> Unit,
) {
    // The same state object goes to reload, ServicesList and AddServiceForm, so a change made
    // through any of them shows here and in the Continue check.
    val services = remember { mutableStateOf<List<Service>>(emptyList()) }
    val name = remember { mutableStateOf("") }
    // Price and minutes are kept as raw text for the form fields; minutes starts at "30".
    val price = remember { mutableStateOf("") }
    val minutes = remember { mutableStateOf("30") }
    // This scope is tied to the step, so coroutines launched from it are cancelled once the step
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Load the barber's current services whenever the token changes
    LaunchedEffect(token) { reload(token, services) }

    // Continue stays disabled until the list holds at least one service, so the wizard can't move
    // on with none.
    WizardStep(Step.Services, state, title, stringResource(R.string.common_continue), enabled = services.value.isNotEmpty(), onNext = onNext) {
        Section(stringResource(R.string.barber_servicesTitle), body = stringResource(R.string.barber_servicesBody)) {
            ServicesList(travelFee, services, scope, token)
        }

        Section(stringResource(R.string.onboard_addService)) {
            AddServiceForm(scope, token, name, price, minutes, services)
        }
    }
}
