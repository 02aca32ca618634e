/*
 * Coroutine context element that records which SettingsHolder an update is running on, and links
 * to the element of any enclosing update through parent. updateData walks that chain to reject a
 * nested update on the same holder. The other context overrides forward to H5.b_2 helpers.
 */
package app.data

class DataStoreElement(val parent: DataStoreElement?, val instance: SettingsHolder) : ka.f_2 {

    override fun L(key: ka.g_2): ka.f_2? {
        return H5.b_2.b(this, key)
    }

    /** Throws if [holder] is already being updated by this element or one of its parents. */
    fun updateData(holder: SettingsHolder) {
        // The check compares identity, so only the very same holder object is rejected; an equal
        // but distinct holder passes.
        if (instance === holder) {
            throw IllegalStateException("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.")
        }
        // Recursing up the parent chain checks every enclosing update in turn; the walk stops at
        // the root, whose parent is null.
        val parent = this.parent
        if (parent != null) {
            parent.updateData(holder)
        }
    }

    override fun getKey(): ka.g_2 {
        return ElementKey
    }

    override fun h(key: ka.g_2): ka.h_2 {
        return H5.b_2.c(this, key)
    }

    override fun m(context: ka.h_2): ka.h_2 {
        return H5.b_2.d(this, context)
    }

    /**
     * This is a fold over a single element, so the operation is applied once, to the initial value
     * and this element.
     */
    override fun r(initial: Any?, operation: ta.n_2): Any? {
        return operation.invoke(initial, this)
    }
}
