package app.auth.errors

/**
 * Thrown after a token refresh so that HttpRequestRetry sends the request again.
 */
class RetryRequestException : Exception("Token refreshed, retry the request")
