package com.dortazo.barber

// Removes the given photo url when invoked.
internal class RemoveCallback(private val onRemove: (String) -> Unit, private val url: String) : () -> Unit {
  /**
   * Binds one url so each tile's button passes its own photo to onRemove.
   */
  override fun invoke() = onRemove(url)
}
