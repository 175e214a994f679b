/*
 * Maps an index to contentType applied to the item there.
 */
package com.dortazo.barber

private class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(p1: Int): Any? = contentType(items[p1]) }
