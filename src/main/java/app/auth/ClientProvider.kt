/*
 * A single-method interface, so a lambda that returns a configured HttpClient can serve as a
 * provider.
 */
package app.auth

import io.ktor.client.HttpClient

/**
 * Builds one of the named HttpClients (DEFAULT, NO_HEADER, UPLOAD).
 */
fun interface ClientProvider {
    fun createClient(): HttpClient
}
