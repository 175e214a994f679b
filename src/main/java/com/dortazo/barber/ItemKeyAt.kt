/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.dortazo.barber

private class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
