/*
 * Stores the torch switch through a small boolean settings wrapper over preferences DataStore.
 */
package repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import preferences.TorchKeys

/**
 * The camera's settings (the torch) in the app settings store.
 */
class CameraRepository(dataStore: DataStore<Preferences>) {
    val preferences = SettingsStore(dataStore)

    suspend fun setTorchEnabled(isTorchEnabled: Boolean) = preferences.write(TorchKeys.ENABLED, isTorchEnabled)
}

/**
 * Reads and writes one switch of the app settings store; an unset switch is off.
 */
class SettingsStore(private val dataStore: DataStore<Preferences>) {
    /**
     * Reads one snapshot of the store and does not follow later changes.
     */
    suspend fun read(key: Preferences.Key<Boolean>): Boolean = dataStore.data.first()[key] ?: false

    suspend fun write(key: Preferences.Key<Boolean>, value: Boolean) {
        // edit is DataStore's atomic read-modify-write, so concurrent writes do not overwrite each
        // other.
        dataStore.edit { it[key] = value }
    }
}
