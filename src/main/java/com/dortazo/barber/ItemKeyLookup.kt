/*
 * Maps an index to the key computed from the item there.
 */
package com.dortazo.barber

private class ItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(p1: Int): Any? = key(items[p1]) }
