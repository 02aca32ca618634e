/*
 * Wraps the session DataStore: readers observe dataStore directly, and save overwrites the whole
 * value.
 */
package app.config

import androidx.datastore.core.DataStore
import app.notification.model.UserResponse

/**
 * The session store: the signed-in user with the access and refresh tokens, or null when signed out.
 */
interface SessionRepository {
    val dataStore: DataStore<UserResponse?>

    /**
     * Replaces the stored session; null signs out.
     */
    suspend fun save(session: UserResponse?)
}

class SessionRepositoryImpl(
    override val dataStore: DataStore<UserResponse?>
) : SessionRepository {
    override suspend fun save(session: UserResponse?) {
        // The current value is ignored and replaced as given. DataStore runs updates one at a
        // time.
        dataStore.updateData { session }
    }
}
