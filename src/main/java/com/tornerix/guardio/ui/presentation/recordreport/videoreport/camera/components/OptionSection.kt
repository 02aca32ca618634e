/*
 * Draws a centred row of text labels, one per CameraOption entry, for picking the camera mode. The
 * caller owns the selection: it passes currentCameraOption in, and a tap reports the tapped entry
 * through onCameraOptionChanged. The highlight only moves when the caller updates
 * currentCameraOption in response. Passing showVideo as false drops the Video label from the row.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.CameraOption

@Composable
fun OptionSection(
    modifier: Modifier = Modifier,
    currentCameraOption: CameraOption,
    showVideo: Boolean,
    onCameraOptionChanged: (CameraOption) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Labels appear in the declaration order of the CameraOption entries.
        for (selectableOption in CameraOption.entries) {
            // The video option is only listed when video recording is allowed
            if (showVideo || selectableOption != CameraOption.Video) {
                // The selected entry is drawn in the primary colour and the others in onSurface.
                // Each label is fixed at 80 dp wide and limited to one line, so a long title is
                // cut off rather than widening the row. Taps show no ripple because indication is
                // null.
                Text(
                    text = stringResource(selectableOption.titleRes),
                    color = if (currentCameraOption == selectableOption) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onCameraOptionChanged(selectableOption) }
                        .padding(vertical = 4.dp)
                        .width(80.dp)
                )
            }
        }
    }
}
