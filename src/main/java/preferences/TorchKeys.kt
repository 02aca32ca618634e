/*
 * Defines the boolean preference key under which the torch setting is stored.
 */
package preferences

import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * The camera torch setting in the app settings store.
 */
object TorchKeys {
    val ENABLED = booleanPreferencesKey("torch_enabled")
}
