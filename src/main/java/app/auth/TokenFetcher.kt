/*
 * Suspends until the session store emits once, then returns that value's access field, or null
 * when the value is null.
 */
package app.auth

import app.config.SessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class TokenFetcher(
    private val sessionRepository: SessionRepository
) {
  suspend operator fun invoke(scope: CoroutineScope): String? {
    return sessionRepository.dataStore.data.first()?.access
  }
}
