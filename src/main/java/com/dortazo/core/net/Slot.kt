/*
 * Serializable slot whose at and label are required, while taken defaults to false.
 */
package com.dortazo.core.net

import kotlinx.serialization.Serializable

@Serializable
data class Slot(
    val at: String,
    val label: String,
    val taken: Boolean = false,
)
