package app.network

import io.ktor.client.HttpClient

/**
 * The NO_HEADER client (no token, no refresh), for calls made without a session.
 */
class NoHeaderHttpClientWrapper(val client: HttpClient)
