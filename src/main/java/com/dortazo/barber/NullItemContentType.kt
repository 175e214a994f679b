/*
 * Function object that returns null for whatever item it receives.
 */
package com.dortazo.barber

public object NullItemContentType : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
