package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import onlineconfig.OnlineConfig

/**
 * The last online config the server sent; until one arrives, OnlineConfig() (not valid, nothing
 * allowed).
 */
class ConfigDataStoreImpl(
    context: Context,
    json: Json,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : DataStore<OnlineConfig> by DataStoreFactory.create(
    serializer = JsonStoreSerializer(json, OnlineConfig.serializer(), OnlineConfig()),
    scope = scope,
    produceFile = { context.dataStoreFile("online_config.json") }
)
