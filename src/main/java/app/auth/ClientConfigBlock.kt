/*
 * Each instance holds one kind. When invoked, it casts its argument to the config type that kind
 * expects and fills it in, so one class serves as the setup lambda for several Ktor plugins and
 * the OkHttp engine. A target of another type throws ClassCastException. A kind other than 0, 1, 2
 * or 4 does nothing.
 */
package app.auth

import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The client setup blocks, by kind: 0 retry, 1 JSON, 2 logging, 4 the OkHttp engine.
 */
internal class ClientConfigBlock(private val kind: Int) : (Any) -> Unit {
    override operator fun invoke(target: Any) {
        when (kind) {
            0 -> (target as HttpRequestRetryConfig).run {
                // At most one resend, and only when RetryPredicate(0) accepts the thrown
                // exception.
                maxRetries = 1
                retryOnExceptionIf(block = RetryPredicate(0))
            }
            1 -> (target as ContentNegotiationConfig).json(Json {
                prettyPrint = true
                // Lets answers carry fields the models lack without failing to decode.
                ignoreUnknownKeys = true
            })
            2 -> (target as LoggingConfig).run {
                // Logs the headers and bodies of every request and response to Logcat.
                level = LogLevel.ALL
                logger = Logger.ANDROID
            }
            // toHttpUrl throws IllegalArgumentException for a property that is not an http or
            // https URL, so a bad value makes engine setup fail.
            4 -> (target as OkHttpClient.Builder).run {
                connectTimeout(10L, TimeUnit.SECONDS)
                // A connection fails after 10 s, and a read fails after 15 s without data.
                readTimeout(15L, TimeUnit.SECONDS)
                // -Dguardio.server=http://127.0.0.1:8765 sends every request to that origin, path and query kept.
                System.getProperty("guardio.server")?.toHttpUrl()?.let { server ->
                    addInterceptor { chain ->
                        val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                        chain.proceed(chain.request().newBuilder().url(url).build())
                    }
                }
            }
        }
    }
}
