/*
 * Caches the access token in a state flow. While the flow is empty, the token is read from the
 * stored session.
 */
package app.auth

import app.config.SessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

/**
 * Holds the access token the clients send as "Authorization: Bearer".
 */
interface TokenHolder {
    val tokenState: MutableStateFlow<String?>

    fun currentToken(): String?
}

/**
 * Until a token is set, the stored session's token is read once and kept.
 */
class TokenHolderImpl(
    private val sessionRepository: SessionRepository
) : TokenHolder {
    /**
     * Starts null. Any holder of the interface can write it.
     */
    override val tokenState = MutableStateFlow<String?>(null)

    override fun currentToken(): String? =
        tokenState.value ?: runBlocking { TokenFetcher(sessionRepository)(this) }?.also { tokenState.value = it }
}
