/*
 * Computes a retry wait as base raised to the retry count in seconds, capped at maxDelayMillis,
 * plus optional random jitter.
 */
package net.torbeto

import kotlin.math.pow
import kotlin.random.Random

class ExponentialDelay(
    private val base: Double,
    private val maxDelayMillis: Long,
    config: RetryConfiguration,
    private val jitterMillis: Long
) : (RetryContext, Int) -> Long {

    override fun invoke(context: RetryContext, retryCount: Int): Long {
        // Base 2.0 and retry 3 give 8000 ms before the cap.
        val delay = Math.min(base.pow(retryCount).toLong() * 1000L, maxDelayMillis)
        // Random extra delay below jitterMillis
        var jitter = 0L
        if (jitterMillis != 0L) {
            jitter = Random.nextLong(jitterMillis)
        }
        return delay + jitter
    }
}
