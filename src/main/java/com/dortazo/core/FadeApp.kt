/*
 * Holds the Application for code outside any screen, and `init` must run first: Api's error text
 * reads `app`, which throws until it is set.
 */
package com.dortazo.core

import android.app.Application

/** App-wide state set once at start by [FadeApplication]. */
object FadeApp {
    /** The application, for code that runs outside a screen (such as the network client's messages). */
    lateinit var app: Application
        private set

    fun init(app: Application) {
        this.app = app
    }
}
