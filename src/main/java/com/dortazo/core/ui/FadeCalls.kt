/*
 * Registration is one step that may run on every start; any notification meant to ring for a call
 * has to be posted on CHANNEL_ID.
 */
package com.dortazo.core.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.dortazo.core.R

/**
 * Calls between customer and barber. No call service is built here: registering only creates the
 * notification channel that incoming calls ring on.
 */
object FadeCalls {
    /**
     * Changing this ID makes a separate channel; one already created under the old ID stays on the
     * device.
     */
    const val CHANNEL_ID = "calls"

    fun register(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID, context.getString(R.string.call_channelName), NotificationManager.IMPORTANCE_HIGH,
        ).apply { description = context.getString(R.string.call_channelDesc) }
        // Creating a channel that already exists only updates its name and description, so
        // `register` can repeat safely; a null manager skips it without error.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
