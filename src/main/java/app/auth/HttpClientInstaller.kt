/*
 * Applies the shared client setup first, then installs DefaultRequest with a block that removes
 * the default Content-Type header.
 */
package app.auth

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.HttpHeaders

/**
 * Installed on the upload client (kind 1): ClientConfigurer's headers, token refresh and retry,
 * without the JSON Content-Type, since a multipart body carries its own.
 */
internal class HttpClientInstaller(
    private val provider: AuthClientProvider
) : (HttpClientConfig<*>) -> Unit {
    override operator fun invoke(config: HttpClientConfig<*>) {
        // Must run first, so the header removal below comes after the defaults this sets.
        ClientConfigurer(provider)(config)
        config.install(DefaultRequest) { headers.remove(HttpHeaders.ContentType) }
    }
}
