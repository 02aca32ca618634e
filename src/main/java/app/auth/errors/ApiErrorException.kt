package app.auth.errors

import app.auth.ErrorResponse

/**
 * A non-2xx answer whose body decoded as ErrorResponse; error.message is the server's text.
 */
class ApiErrorException(val error: ErrorResponse) : Exception(error.message)
