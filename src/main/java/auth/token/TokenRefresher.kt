package auth.token

import client.HttpClient
import errors.InvalidTokenException
import errors.UnauthorizedException
import http.HttpMethod
import http.HttpStatus
import http.takeFrom
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogManager
import app.notification.model.RefreshRequest
import model.TokenRefreshResponse
import request.RequestBuilder
import statement.HttpRequest
import statement.HttpRequestBody
import store.ConfigRepository
import types.typeInfoOf
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class TokenRefresher(
    val authApi: HttpClient,
    val tokenStore: ConfigRepository
) {

    /**
     * Trades the stored refresh token for a new pair, saves both tokens and returns the new access
     * token. Every status other than OK throws and leaves the stored session unchanged.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun refreshToken(): String {

        // 1) گرفتن refreshToken از DataStore
        val session = tokenStore.dataStore.data.first()
        val refresh = session?.refresh

        // Without a stored refresh token no request is sent. This throws the same exception as a
        // 403.
        if (session == null || refresh == null) {
            LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, "Refresh token not found in local storage")
            throw InvalidTokenException()
        }

        val body = RefreshRequest(refresh)

        val requestBuilder = RequestBuilder()
        requestBuilder.url.takeFrom("https://api.tokenhub.example/api/auth/jwt/refresh/")
        requestBuilder.body = body
        val requestType = typeOf<RefreshRequest>()
        requestBuilder.bodyType = typeInfoOf(requestType.javaType, RefreshRequest::class, requestType)
        requestBuilder.method = HttpMethod.POST
        val response: HttpRequestBody = HttpRequest(requestBuilder, authApi).execute()

        return when (response.status) {

            HttpStatus.OK -> {
                val responseType = typeOf<TokenRefreshResponse>()
                val result = response.call.bodyNullable(
                    typeInfoOf(responseType.javaType, TokenRefreshResponse::class, responseType)
                ) as TokenRefreshResponse

                // Both tokens are replaced, and the next refresh reads the refresh token saved
                // here.
                val updatedSession = session.copy(
                    access = result.access,
                    refresh = result.refresh
                )
                tokenStore.save(updatedSession)

                LogManager.log(LogLevel.INFO, "TokenRefreshService", null, "Token refreshed successfully")
                result.access
            }

            // A 401 and a 403 throw different exceptions, so callers can tell a rejected request
            // from a refused refresh token.
            HttpStatus.UNAUTHORIZED -> {
                LogManager.log(LogLevel.ERROR, "TokenRefreshService", null, "401 Unauthorized during token refresh")
                throw UnauthorizedException()
            }

            HttpStatus.FORBIDDEN -> {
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
