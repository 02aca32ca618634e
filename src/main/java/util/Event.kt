/*
 * One-shot wrapper: a consumed flag guards the content.
 */
package util

/**
 * A value that is handed out once: a replayed event is seen again but yields nothing.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The first call returns the content and sets the flag; later calls return null.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
