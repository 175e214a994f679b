package com.dortazo.core.ui

/** One welcome card: its title and body, and the name of its art on the CDN. */
data class WelcomeCard(val title: String, val body: String, val art: String)
