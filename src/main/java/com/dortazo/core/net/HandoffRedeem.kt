package com.dortazo.core.net

import kotlinx.serialization.Serializable

/** Handoff redeem request carrying the token to redeem. */
@Serializable
data class HandoffRedeem(val token: String)
