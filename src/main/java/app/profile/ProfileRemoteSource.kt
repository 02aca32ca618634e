package app.profile

import app.auth.TokenHolder
import app.config.ConfigRepository

/**
 * Ends the session: logout() when the user asks, clearSession() when the token refresh is refused.
 */
interface ProfileRemoteSource {
    suspend fun logout()

    suspend fun clearSession()
}

class ProfileRemoteSourceImpl(
    private val configRepository: ConfigRepository,
    private val tokenHolder: TokenHolder
) : ProfileRemoteSource {
    override suspend fun logout() = clearSession()

    override suspend fun clearSession() {
        configRepository.save(null)
        tokenHolder.tokenState.value = null
    }
}
