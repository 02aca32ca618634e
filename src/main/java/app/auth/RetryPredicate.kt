/*
 * Decides whether HttpRequestRetry resends after an exception. Every exception is logged at ERROR
 * with the LogoutHandler tag. The answer is true only for RetryRequestException, which the
 * response plugin throws after a token refresh. Both kind branches behave alike.
 */
package app.auth

import app.auth.errors.RetryRequestException
import app.log.LogLevel
import app.log.LogManager
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequestBuilder

internal class RetryPredicate(private val kind: Int) : (HttpRetryShouldRetryContext, HttpRequestBuilder, Throwable) -> Boolean {
    override operator fun invoke(
        config: HttpRetryShouldRetryContext,
        request: HttpRequestBuilder,
        throwable: Throwable,
    ): Boolean {
        when (kind) {
            0 -> {
              LogManager.log(
                level = LogLevel.ERROR,
                tag = "LogoutHandler",
                throwable = throwable,
                message = "Exception in http client: "
              )
              // Any other throwable, such as ApiErrorException or a refresh failure, stops
              // retrying and reaches the caller.
              return throwable is RetryRequestException
            }
            else -> {
              LogManager.log(
                level = LogLevel.ERROR,
                tag = "LogoutHandler",
                throwable = throwable,
                message = "Exception in http client: "
              )
              return throwable is RetryRequestException
            }
        }
    }
}
