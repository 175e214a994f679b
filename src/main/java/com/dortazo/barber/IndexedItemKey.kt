/*
 * Adapts an item-based key function to the index-based form, so keys are tied to items and not to
 * positions.
 */
package com.dortazo.barber

/**
 * Maps a list index to the key of the item at that index.
 */
public class IndexedItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
  /**
   * Keys come from the item, so they follow it when the list is reordered.
   */
  override fun invoke(index: Int) = key(items[index])
}
