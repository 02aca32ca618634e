/*
 * Requests microphone access through the classic activity permission API.
 */
package utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The answer arrives in the activity's onRequestPermissionsResult under this request code.
 */
private const val RECORD_AUDIO_REQUEST_CODE = 1001

/**
 * Asks for the microphone unless it is already granted.
 */
fun requestAudioPermission(activity: Activity) {
    // If the permission is already granted, there is no dialog and no callback.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_AUDIO_REQUEST_CODE)
    }
}
