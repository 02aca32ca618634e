/*
 * A SocketTimeoutException that exposes an optional IOException through its overridden cause.
 */
package errors

import java.io.IOException
import java.net.SocketTimeoutException

class TimeoutCauseException(message: String, override val cause: IOException?) : SocketTimeoutException(message)
