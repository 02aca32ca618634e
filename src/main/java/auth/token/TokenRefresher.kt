/*
 * Gets a new access token by reading the stored session, posting its refresh token as JSON to the
 * refresh endpoint and, on a 200 reply, saving the new token pair back into that session. The
 * saved session is what the next refresh will read, so the store must be written before the new
 * access token is returned. Every other outcome is logged and turned into an exception, and the
 * status decides which one is thrown.
 */
package auth.token

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import app.auth.errors.InvalidTokenException
import app.auth.errors.UnauthorizedException
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.flow.first
import app.log.LogLevel
import app.log.LogManager
import app.notification.model.RefreshRequest
import model.TokenRefreshResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import app.config.SessionRepository

class TokenRefresher(
    val authApi: HttpClient,
    val tokenStore: SessionRepository
) {

    suspend fun refreshToken(): String {

        // گرفتن refreshToken از DataStore
        val session = tokenStore.dataStore.data.first()
        // The stored session may be absent, so the refresh token is only read from a session that
        // exists.
        val refresh = session?.refresh

        // With no session or no refresh token there is nothing to send, so the method fails before
        // any network call.
        if (session == null || refresh == null) {
            LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, "Refresh token not found in local storage")
            throw InvalidTokenException()
        }

        val body = RefreshRequest(refresh)

        val response: HttpResponse = authApi.post("https://api.tokenhub.example/api/auth/jwt/refresh/") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // A 401 maps to UnauthorizedException, and a 403 maps to InvalidTokenException, the same
        // exception used for a missing local token. Any other status becomes a plain Exception
        // that carries the status.
        return when (response.status) {

            HttpStatusCode.OK -> {
                val result = response.body<TokenRefreshResponse>()

                // copy keeps every other session field and replaces only the two tokens.
                val updatedSession = session.copy(
                    access = result.access,
                    refresh = result.refresh
                )
                // Saving comes before the return, so the next refresh sends the newly issued
                // refresh token rather than the old one.
                tokenStore.save(updatedSession)

                LogManager.log(LogLevel.INFO, "TokenRefreshService", null, "Token refreshed successfully")
                result.access
            }

            HttpStatusCode.Unauthorized -> {
                LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, "401 Unauthorized during token refresh")
                throw UnauthorizedException()
            }

            HttpStatusCode.Forbidden -> {
                LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, "403 Forbidden during token refresh, invalid refresh token")
                throw InvalidTokenException()
            }

            else -> {
                val errorMessage = "Error during token refresh, status: ${response.status}"
                LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, errorMessage)
                throw Exception("Token refresh failed: ${response.status}")
            }
        }
    }
}
