/*
 * Checks whether the device runs Tiramisu or later, counting pre-release builds by their codename,
 * and registers SDK levels with SdkExtensionRegistry when the object is first initialized.
 */
package app.platform

import android.os.Build
import java.util.Locale

object AndroidVersions {
    fun isAtLeastTiramisu(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.TIRAMISU) return true
        // Below S_V2 the codename is never checked, so the result is false.
        if (sdk >= Build.VERSION_CODES.S_V2) {
            val codename = Build.VERSION.CODENAME
            // Pre-release builds report "REL" only once final; compare codenames otherwise
            if (codename != "REL") {
                // Compares strings letter by letter: "UpsideDownCake" becomes "UPSIDEDOWNCAKE",
                // which sorts after "TIRAMISU", so the result is true.
                return codename.uppercase(Locale.ROOT) >= "Tiramisu".uppercase(Locale.ROOT)
            }
        }
        return false
    }

    /**
     * Runs once, on first access to the object; every registration needs at least R.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.register(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.register(Build.VERSION_CODES.S)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.register(Build.VERSION_CODES.TIRAMISU)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.register(1000000)
        }
    }
}
