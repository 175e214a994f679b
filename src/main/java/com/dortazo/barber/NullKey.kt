package com.dortazo.barber

// Maps every item to null.
private object NullKey : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
