/*
 * Two operators built with flow {}: one runs a side effect on the first value, the other cuts the
 * upstream off after a time limit. Their state lives inside the builder, so each collection starts
 * fresh.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile

/**
 * Runs action once, on the first value, before passing it on.
 */
fun <T> Flow<T>.onFirst(action: suspend (T) -> Unit): Flow<T> = flow {
    var first = true
    collect { value ->
        if (first) {
            first = false
            // Runs before the first value is emitted, so downstream sees that value only after
            // action returns.
            action(value)
        }
        emit(value)
    }
}

/**
 * Ends the flow once durationMillis have passed since it was collected (a voice report is at most
 * two minutes).
 */
fun <T> Flow<T>.stopAfterDuration(durationMillis: Long = 120_000L): Flow<T> = flow {
    val startedAt = System.currentTimeMillis()
    // The time is checked only when a value arrives. The flow ends at the first value after the
    // limit, which is dropped, and an upstream that never emits is never cut off.
    emitAll(takeWhile { System.currentTimeMillis() - startedAt <= durationMillis })
}
