/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.dortazo.barber

private class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
