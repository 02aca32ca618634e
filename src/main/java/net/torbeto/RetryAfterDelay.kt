/*
 * Returns the wrapped exponential delay or, when enabled, the larger of that delay and the
 * response's Retry-After header.
 */
package net.torbeto

class RetryAfterDelay(
    private val respectRetryAfterHeader: Boolean,
    private val delayMillis: ExponentialDelay
) : (RetryContext, Int) -> Long {

    override fun invoke(context: RetryContext, retryCount: Int): Long {
        if (respectRetryAfterHeader) {
            // The Retry-After header is given in seconds
            val retryAfterMillis = context.response?.headers?.get("Retry-After")
                ?.toLongOrNull()
                ?.let { it * 1000 }
            // A header of 5 gives 5000 ms, and a missing or non-numeric header counts as 0.
            return Math.max(delayMillis(context, retryCount), retryAfterMillis ?: 0L)
        }
        return delayMillis(context, retryCount)
    }
}
