/*
 * Formats server timestamps for display by parsing them as offset date-times and shifting them to
 * the device's zone. When parsing fails, `clock` falls back to the text after 'T':
 * "2025-03-04T09:30" gives "09:30", and text without a 'T' gives its first five characters.
 */
package com.dortazo.core.ui

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.US keeps month names in English whatever the device language is.
 */
private val DateAndClock = DateTimeFormatter.ofPattern("d MMM yyyy · HH:mm", Locale.US)
private val Clock = DateTimeFormatter.ofPattern("HH:mm", Locale.US)

/** An ISO-8601 timestamp in the device's zone; throws when it doesn't parse. */
private fun String.inDeviceZone() = OffsetDateTime.parse(this).atZoneSameInstant(ZoneId.systemDefault())

/**
 * An ISO-8601 timestamp in the device's zone: "2025-03-04T09:30:00Z" -> "4 Mar 2025 · 11:30" in
 * Israel. Text that doesn't parse shows as is.
 */
fun String.dateAndClock(): String =
    runCatching { inDeviceZone().format(DateAndClock) }.getOrDefault(this)

/** The time of an ISO-8601 timestamp as the device's HH:mm; a time that doesn't parse shows as written. */
fun String.clock(): String =
    runCatching { inDeviceZone().format(Clock) }.getOrElse { substringAfter('T').take(5) }
