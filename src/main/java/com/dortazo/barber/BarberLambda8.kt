package com.dortazo.barber

import androidx.compose.runtime.Composer

class BarberLambda8(
    private val title: String,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val subtitle: String,
    private val onClick: () -> Unit,
    private val onChange: (DurationMin) -> Unit,
    private val checked: Boolean,
    private val index: Int,
    private val count: Int
) : (Composer?, Int) -> Unit {
    /**
     * Order must match barberLambda8; the adjacent Booleans and Ints swap without a compile error.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        barberLambda8(title, enabled, selected, subtitle, onClick, onChange, checked, index, count, p1, p2)
    }
}
