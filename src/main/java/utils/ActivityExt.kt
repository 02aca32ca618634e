/*
 * Sets the activity's window to resize for the keyboard instead of panning.
 */
package utils

import android.app.Activity
import android.view.WindowManager

/**
 * Lets the screen shrink above the keyboard, so a form's imePadding keeps its field in view.
 */
fun prepareActivity(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
