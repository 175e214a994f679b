package com.dortazo.barber

/** Selects the category with the given name. */
internal class CategoryNameAction(
    private val onCategory: (String?) -> Unit,
    private val name: String,
) : () -> Unit {
    override fun invoke() {
        // Always passes the name fixed at construction, never null.
        onCategory(name)
    }
}
