/*
 * Fetches the licence config from the server, stores it in DataStore and serves reads from the
 * store.
 */
package onlineconfig

import androidx.datastore.core.DataStore
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The licence check: the server's online config, kept in the online-config store.
 */
class OnlineConfigRepository(
    val client: HttpClient,
    private val store: DataStore<OnlineConfig>,
) {
    /**
     * Asks the server and keeps its answer, then follows the kept config. When the server cannot be
     * reached, the last kept config stands (at first: nothing allowed).
     */
    fun fetchOnlineConfig(): Flow<OnlineConfig> = flow {
        // Any failure, whether network or decoding, is swallowed here and leaves the stored config
        // untouched.
        runCatching { client.get("https://api.service.example/api/config/online/").body<OnlineConfig>() }
            .onSuccess { config -> store.updateData { config } }
        // Keeps emitting every later change to the store, so the flow never completes on its own.
        emitAll(store.data)
    }

    /**
     * Reads the current stored value without calling the server.
     */
    suspend fun getOnlineConfig(): OnlineConfig = store.data.first()

    suspend fun checkPostAllowed(): OnlineConfig = getOnlineConfig()
}
