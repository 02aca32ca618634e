/*
 * Shows a blocking spinner on a small white round card; back press or outside tap calls onDismiss,
 * and it stays until the caller stops composing it.
 */
package com.tornerix.guardio.ui.components.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

@Composable
fun ProgressDialog(
    properties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        securePolicy = SecureFlagPolicy.Inherit,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false
    ),

    onDismiss: () -> Unit = {}
) {

    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        // RoundedCornerShape(100) rounds each corner by 100 percent, so around the square spinner
        // the card comes out as a circle.
        Surface(
            shape = RoundedCornerShape(100),
            color = Color.White
        ) {
            // size comes before padding, so the box is 48dp and the ring is drawn in the inner
            // 32dp.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(48.dp)
                    .padding(8.dp)
            )
        }
    }
}
