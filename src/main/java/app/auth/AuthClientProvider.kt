/*
 * Builds the app's ktor HttpClient and holds the context, token holder, refresher and session
 * cleaner its configuration reads. Both parse methods decode an error body as ErrorResponse and
 * throw it inside ApiErrorException, so neither returns.
 */
package app.auth

import android.content.Context
import app.auth.errors.ApiErrorException
import app.profile.SessionCleaner
import auth.token.TokenRefresher
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json

class AuthClientProvider(
    val context: Context,
    val tokenHolder: TokenHolder,
    val tokenRefresher: TokenRefresher,
    val sessionCleaner: SessionCleaner,
    val kind: Int
) : ClientProvider {

  override fun createClient(): HttpClient {
    // kind 0 configures the client with ClientConfigurer; every other value uses
    // HttpClientInstaller.
    when(kind){
      0 -> {
        return HttpClient(ClientConfigurer(this))
      }
      else -> return HttpClient(HttpClientInstaller(this))
    }
  }

  suspend fun parseErrorResponse(response: HttpResponse): Nothing {
    val body = response.bodyAsText()
    throw ApiErrorException(Json.decodeFromString(ErrorResponse.serializer(), body))
  }

  suspend fun parseErrorBody(response: HttpResponse): Nothing {
    val body = response.bodyAsText()
    throw ApiErrorException(Json.decodeFromString(ErrorResponse.serializer(), body))
  }
}
