/*
 * Builds channels from a capacity and an overflow policy. Also clamps numbers into bounds and
 * makes integer spans and stepped progressions.
 */
package app.net.ext

import app.channels.BufferOverflow
import app.channels.BufferedChannel
import app.channels.ChannelDefaults
import app.channels.ChannelWithOverflow
import app.ranges.IntSpan
import app.ranges.StepProgression

/**
 * A SUSPEND policy keeps a plain BufferedChannel. Any other policy yields a ChannelWithOverflow,
 * which uses one slot in place of a default or zero buffer.
 */
fun <E> createChannel(capacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): BufferedChannel<E> =
        when (capacity) {
            // default buffer capacity
            -2 -> {
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    BufferedChannel(ChannelDefaults.defaultCapacity, null)
                else
                    ChannelWithOverflow(1, onBufferOverflow, null)
            }
            // conflated
            -1 -> {
                // Conflated means one slot that drops the oldest element, so any other policy
                // throws IllegalArgumentException.
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ChannelWithOverflow(1, BufferOverflow.DROP_OLDEST, null)
            }
            0 -> {
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    BufferedChannel(0, null)
                else
                    ChannelWithOverflow(1, onBufferOverflow, null)
            }
            // Int.MAX_VALUE ignores onBufferOverflow and always yields a BufferedChannel.
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, null)
            else -> {
                // Other values, including negatives not matched above, pass straight through as
                // the capacity.
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    BufferedChannel(capacity, null)
                else
                    ChannelWithOverflow(capacity, onBufferOverflow, null)
            }
        }

fun Float.coerceAtLeast(minimumValue: Float): Float {
    return if (this < minimumValue) minimumValue else this
}

fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

fun Float.coerceAtMost(maximumValue: Float): Float {
    return if (this > maximumValue) maximumValue else this
}

/**
 * A NaN receiver fails both comparisons and is returned as NaN.
 */
fun kotlin.Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // An inverted range throws before any clamping; e.g. 5.0.coerceIn(0.0, 3.0) returns 3.0, while
    // coerceIn(3.0, 0.0) throws.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun kotlin.Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun kotlin.Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun kotlin.Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun IntSpan.withStep(step: kotlin.Int): StepProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // A receiver with step <= 0 gets -step. For example, a span stepping by -1 given step 3
    // becomes a progression stepping by -3 from first to last.
    return StepProgression(first, last, if (this.step <= 0) -step else step)
}

infix fun Int.until(to: Int): IntSpan {
    // No Int lies below Int.MIN_VALUE, so to - 1 would overflow and the empty span is returned
    // instead; e.g. 2 until 5 gives first 2, last 4, step 1.
    if (to <= Int.MIN_VALUE) return IntSpan.EMPTY
    return IntSpan(this, to - 1, 1)
}
