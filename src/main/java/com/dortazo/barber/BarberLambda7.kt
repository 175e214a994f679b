package com.dortazo.barber

import androidx.compose.runtime.Composer

import com.dortazo.core.net.BarberJob

/**
 * Hands the captured values, followed by the Composer and Int arguments, to barberLambda7
 * unchanged.
 */
class BarberLambda7(
    private val job: BarberJob,
    private val enabled: Boolean,
    private val index: Int,
    private val count: Int,
    private val compact: Boolean,
    private val wide: Boolean,
    private val busy: Boolean,
    private val active: Boolean,
    private val onJob: (BarberJob) -> Unit,
    private val level: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        // Order must match barberLambda7; swapping same-typed Booleans or Ints still compiles but
        // silently mixes values.
        barberLambda7(job, enabled, index, count, compact, wide, busy, active, onJob, level, p1, p2)
    }
}
