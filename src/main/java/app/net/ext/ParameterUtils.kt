package app.net.ext

import app.reflect.Caller

/**
 * Gets the number of parameters (also called arity) expected by the caller.
 *
 * @return The number of parameters expected by this [Caller].
 */
fun Caller.parameterCount(): Int {
    // This count is what checkArgumentCount compares with the argument array size.
    return parameterTypes().size
}

// Reads this value as an unsigned 64-bit number
val Long.unsignedLongToDouble: Double
    get() = (this ushr 11).toDouble() * 2048 + (this and 0x7FF).toDouble()
