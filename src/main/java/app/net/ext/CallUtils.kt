package app.net.ext

import app.reflect.Caller

/**
 * Checks the number of arguments expected by a [Caller] against those provided at runtime.
 *
 * @param caller The [Caller] that will be called later with the provided [args].
 * @param args The arguments to pass to the [caller].
 * @throws IllegalArgumentException If the [caller] expects a different number of arguments
 * than were provided.
 */
fun checkArgumentCount(caller: Caller, args: Array<*>) {
    val expected = caller.parameterCount()
    val actual = args.size
    // Fails before the call is made. For example, 2 expected and 3 given reads "Callable expects 2
    // arguments, but 3 were provided."
    require(expected == actual) {
        "Callable expects $expected arguments, but $actual were provided."
    }
}

/**
 * A null receiver still yields the pair, with a null value.
 */
val String?.countryCodeEntry: Pair<String, String?>
    get() = Pair("countryCode", this)
