/*
 * Retry callback that ignores its request context and request and does nothing.
 */
package net.torbeto

import request.RequestSpec

object NoOpRetryCallback : (RetryRequestContext, RequestSpec) -> Unit {

    override fun invoke(context: RetryRequestContext, request: RequestSpec) {
    }
}
