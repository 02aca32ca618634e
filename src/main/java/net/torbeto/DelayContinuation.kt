/*
 * Suspends the calling coroutine for the given milliseconds without blocking a thread.
 */
package net.torbeto

import kotlinx.coroutines.delay

class DelayContinuation : suspend (Long) -> Unit {

    override suspend fun invoke(millis: Long) {
        delay(millis)
    }
}
