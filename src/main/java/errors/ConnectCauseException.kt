/*
 * A ConnectException that exposes an optional IOException through its overridden cause.
 */
package errors

import java.io.IOException
import java.net.ConnectException

class ConnectCauseException(message: String, override val cause: IOException?) : ConnectException(message)
