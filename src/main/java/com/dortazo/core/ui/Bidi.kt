package com.dortazo.core.ui

import androidx.core.text.BidiFormatter

/** Wraps [text] so a right-to-left value (a Hebrew city) keeps its order inside a left-to-right line, and back. */
fun bidi(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)
