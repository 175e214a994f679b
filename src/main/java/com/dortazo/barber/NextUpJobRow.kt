package com.dortazo.barber

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dortazo.core.net.BarberJob

// Item content for a GroupedCard in AgendaBody: a JobRow that reports its job when clicked.
internal class NextUpJobRow(
    private val onJob: (BarberJob) -> Unit
) {
    /**
     * Keyed on onJob and job, so JobRow gets a new click lambda only when either changes.
     */
    val content: @Composable ColumnScope.(BarberJob) -> Unit = { job ->
        JobRow(job, remember(onJob, job) { { onJob(job) } })
    }
}
