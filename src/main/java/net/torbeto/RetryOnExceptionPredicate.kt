/*
 * Decides from a thrown exception whether a request should be retried.
 */
package net.torbeto

import java.util.concurrent.CancellationException
import errors.ConnectCauseException
import errors.TimeoutCauseException
import request.RequestSpec
import util.unwrapCause

class RetryOnExceptionPredicate(
    private val retryOnCancellation: Boolean
) : (RetryDecisionContext, RequestSpec, Throwable) -> Boolean {

    override fun invoke(context: RetryDecisionContext, request: RequestSpec, cause: Throwable): Boolean {
        val e = unwrapCause(cause)
        // Timeouts and connect failures, checked after unwrapping, retry only when
        // retryOnCancellation is set.
        return if (e is RequestTimeoutException || e is ConnectCauseException || e is TimeoutCauseException) {
            retryOnCancellation
        } else {
            // Other errors retry unless the original cause, not the unwrapped one, is a
            // cancellation.
            cause !is CancellationException
        }
    }
}
