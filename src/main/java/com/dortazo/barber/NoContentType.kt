/*
 * Reports a null content type for any item passed in.
 */
package com.dortazo.barber

private object NoContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
