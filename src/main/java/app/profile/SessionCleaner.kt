package app.profile

import app.auth.TokenHolder
import app.config.SessionRepository

/**
 * Ends the session: logout() when the user asks, clearSession() when the token refresh is refused.
 */
interface SessionCleaner {
    suspend fun logout()

    suspend fun clearSession()
}

class SessionCleanerImpl(
    private val sessionRepository: SessionRepository,
    private val tokenHolder: TokenHolder
) : SessionCleaner {
    override suspend fun logout() = clearSession()

    override suspend fun clearSession() {
        sessionRepository.save(null)
        tokenHolder.tokenState.value = null
    }
}
