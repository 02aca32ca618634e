/*
 * Configures an OkHttp client for JSON calls that carry the stored bearer token. Each request gets
 * JSON, language, user-agent and, when a token exists, Authorization headers. A Send plugin turns
 * every non-2xx response into an exception. On a 401 to an authorized request it calls the token
 * refresher, stores the new token and throws RetryRequestException. HttpRequestRetry accepts that
 * exception and resends with the new token set by modifyRequest. A refresh that fails with 401 or
 * 403 clears the session and rethrows.
 */
package app.auth

import app.auth.errors.RetryRequestException
import app.auth.errors.TokenRefresh401Exception
import app.auth.errors.TokenRefresh403Exception
import app.log.LogLevel
import app.log.LogManager
import app.net.ext.buildUserAgent
import android.content.pm.ApplicationInfo
import com.tornerix.guardio.R
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel as HttpLogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal class ClientConfigurer(
    private val provider: AuthClientProvider
) : (HttpClientConfig<*>) -> Unit {
    override operator fun invoke(config: HttpClientConfig<*>) {

        // The cast lets the block call OkHttpConfig.config, so this configurer expects the client
        // to use the OkHttp engine.
        @Suppress("UNCHECKED_CAST")
        (config as HttpClientConfig<OkHttpConfig>).engine { config(ClientConfigBlock(4)) }

        config.install(DefaultRequest) {
            this.accept(ContentType.Application.Json)
            this.contentType(ContentType.Application.Json)
            this.headers {
                header("Accept-Language", provider.context.getString(R.string.app_language))
                header("User-Agent", buildUserAgent(provider.context))
                // Read each time the default request is applied, so a new request picks up the
                // token current at that moment. With no token the header is left out, which also
                // keeps a later 401 from starting a refresh.
                val token = provider.tokenHolder.currentToken()
                if (token != null) {
                    append("Authorization", "Bearer $token")
                }
            }
        }

        // ignoreUnknownKeys lets response bodies carry fields the data classes lack without
        // failing deserialization.
        config.install(ContentNegotiation) {
            this.json(
                Json { ignoreUnknownKeys = true }
            )
        }

        // Bodies carry passwords and tokens, so only a debuggable build logs them, and never the
        // Authorization header.
        config.install(Logging) {
            this.level = if (provider.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLogLevel.ALL else HttpLogLevel.NONE
            this.sanitizeHeader { it == HttpHeaders.Authorization }
        }

        // Any non-2xx response ends in an exception. Only a 401 to a request that carried a token
        // (a refused login is the server's answer) reaches the refresh step, because
        // parseErrorResponse never returns. The check runs inside HttpRequestRetry (installed first),
        // which ktor's HttpResponseValidator does not, so that RetryRequestException reaches it.
        config.install(HttpRequestRetry)
        config.install(createClientPlugin("ResponseValidator") {
            on(Send) { request -> proceed(request).also { call -> val response = call.response
                if (response.status.isSuccess()) {
                    return@also
                }
                // Example: a 500, a 403, or a 401 to a request sent without Authorization all go
                // to parseErrorResponse; only a 401 with the header falls through.
                if (response.status != HttpStatusCode.Unauthorized || !request.headers.contains(HttpHeaders.Authorization)) {
                    provider.parseErrorResponse(response)
                }
                // A 401 triggers a token refresh; a new token makes the request retry
                val token = try {
                    provider.tokenRefresher.refreshToken()
                } catch (e: TokenRefresh403Exception) {
                    LogManager.log(
                        level = LogLevel.ERROR,
                        tag = "LogoutHandler",
                        throwable = null,
                        message = "runBlocking TokenRefresh403Exception"
                    )
                    provider.sessionCleaner.clearSession()
                    throw e
                } catch (e: TokenRefresh401Exception) {
                    LogManager.log(
                        level = LogLevel.ERROR,
                        tag = "LogoutHandler",
                        throwable = null,
                        message = "runBlocking TokenRefresh401Exception"
                    )
                    provider.sessionCleaner.clearSession()
                    throw e
                }
                // A null result means no new token, so the original 401 is reported through
                // parseErrorResponse below.
                if (token != null) {
                    // Stored in tokenHolder before the retry is triggered; the resend takes its
                    // token from the holder in modifyRequest.
                    provider.tokenHolder.tokenState.value = token
                    LogManager.log(
                        level = LogLevel.ERROR,
                        tag = "LogoutHandler",
                        throwable = null,
                        message = "Token refreshed throw RetryRequestException"
                    )
                    throw RetryRequestException()
                }
                provider.parseErrorResponse(response)
            } }
        })

        config.install(HttpRequestRetry) {
            // The predicate accepts only RetryRequestException, so maxRetries 3 allows up to four
            // sends: the first, plus three resends after successful refreshes. A fourth
            // RetryRequestException reaches the caller.
            this.retryOnExceptionIf(
                maxRetries = 3,
                block = RetryPredicate(0)
            )
            // DefaultRequest does not run again for a resend, so the refreshed token is set here.
            this.modifyRequest { request ->
                provider.tokenHolder.currentToken()?.let { request.headers[HttpHeaders.Authorization] = "Bearer $it" }
            }
        }
    }
}
