/*
 * Runs a runtime permission request from Compose, checking current grants before showing the
 * system prompt.
 */
package util

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.permission.PermissionUtils

/**
 * Asks for the permissions once while composed: onGranted when all are granted (at once if they
 * already are), onDenied when any is refused, onDismiss when the prompt closes with no answer.
 */
@Composable
fun RequestPermissions(
    permissions: List<String?>,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Null entries are dropped; an empty list counts as all granted.
    val wanted = permissions.filterNotNull()
    val permissionUtils = PermissionUtils(LocalContext.current)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        when {
            // The system returns an empty map when the request is cancelled.
            result.isEmpty() -> onDismiss()
            result.values.all { it } -> onGranted()
            else -> onDenied()
        }
    }
    // Keyed on the filtered list, so a different list asks again, while recomposition alone does
    // not.
    LaunchedEffect(wanted) {
        if (wanted.all { permissionUtils.isGranted(it) }) onGranted() else launcher.launch(wanted.toTypedArray())
    }
}
