/*
 * Builds the User-Agent from the package's versionName and the device's build fields.
 */
package app.net.ext

import android.content.Context
import android.os.Build

/**
 * "Guardio/<version> (Android <release>; <maker> <model>)", printable ASCII only, as HTTP headers need.
 */
fun buildUserAgent(context: Context): String {
    // A failed lookup or a null versionName falls back to the version written in the string below.
    val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
    // The filter drops every character outside space to tilde, so a model name with non-Latin
    // letters loses them.
    return "Guardio/${version ?: "1.0.13"} (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
        .filter { it in ' '..'~' }
}
