/*
 * Adapts an item-based content-type function to the index-based form that a lazy list asks for.
 */
package com.dortazo.barber

/**
 * Maps a list index to the content type of the item at that index.
 */
public class IndexedItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
  /**
   * An index outside items throws.
   */
  override fun invoke(index: Int) = contentType(items[index])
}
