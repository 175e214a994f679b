package com.dortazo.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One day's barber earnings. [date] is the calendar day, [earnedAgorot] the amount
 * earned that day in agorot, [count] the day's count.
 */
@Serializable
data class EarningsDay(
    val date: String,
    @SerialName("earned_agorot") val earnedAgorot: Int = 0,
    val count: Int = 0
)
