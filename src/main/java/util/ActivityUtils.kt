/*
 * Provides two Activity helpers: one sets keyboard resizing and one opens location settings.
 */
package util

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.WindowManager

/**
 * Patrol screens resize above the keyboard, so the task and report fields stay in view.
 */
fun configureActivity(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * Opens the location settings, where the user turns GPS on.
 */
fun requestEnableGps(activity: Activity) {
    // This only opens the settings; whether GPS was turned on must be checked after the user
    // returns.
    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
