package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import app.notification.model.UserResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * The logged-in session: the user with its access and refresh tokens, null when logged out.
 * One instance per process (Koin single): DataStore refuses two active stores on one file.
 */
class AuthDataStoreImpl(
    context: Context,
    json: Json,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : DataStore<UserResponse?> by DataStoreFactory.create(
    serializer = JsonStoreSerializer(json, UserResponse.serializer().nullable, null),
    scope = scope,
    produceFile = { context.dataStoreFile("session.json") }
)
