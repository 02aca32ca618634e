package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's settings as preferences (keys: preferences.TorchKeys).
 */
class AppSettingDataStoreImpl(
    context: Context,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : DataStore<Preferences> by PreferenceDataStoreFactory.create(
    scope = scope,
    produceFile = { context.preferencesDataStoreFile("app_setting") }
)
