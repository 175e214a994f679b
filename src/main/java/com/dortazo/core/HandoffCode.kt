package com.dortazo.core

// A pending sign-in handoff code and whether it came from the web simulator
// (isAppetize extra) or a real-user deep link (?code=).
data class HandoffCode(val value: String, val fromWebSimulator: Boolean)
