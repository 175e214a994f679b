/*
 * Time ranges that pair a length in days with its label string resource.
 */
package com.dortazo.barber

import androidx.annotation.StringRes
import com.dortazo.core.R

internal enum class Range(val days: Int, @StringRes val label: Int) {
    Week(7, R.string.money_week),
    Month(30, R.string.money_month),
    Quarter(90, R.string.money_quarter);
}
