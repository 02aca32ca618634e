/*
 * Draws the camera's bottom row from its parameters alone and holds no state of its own. Three
 * evenly spaced slots hold the last-capture thumbnail, the shutter and an empty spacer. The caller
 * decides what a shutter tap does through isVideo: it calls onRecording in video mode and
 * onTakePicture in photo mode.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import com.tornerix.guardio.R
import java.io.File

/**
 * The camera's bottom row: the last capture (opens the gallery) and the shutter, which takes a
 * photo or starts and stops a video.
 */
@Composable
fun PictureActions(
    modifier: Modifier = Modifier,
    isVideo: Boolean,
    isRecording: Boolean,
    lastPicture: File?,
    onGalleryClick: () -> Unit,
    onTakePicture: () -> Unit,
    onRecording: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // stringResource is composable, so the text is resolved here instead of inside the
        // non-composable semantics block.
        val galleryDescription = stringResource(R.string.camera_gallery)
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.DarkGray)
                .semantics { contentDescription = galleryDescription }
                .clickable(enabled = !isRecording, onClick = onGalleryClick),
        ) {
            // With no capture yet, the box stays an empty dark-gray square that still opens the
            // gallery.
            if (lastPicture != null) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(lastPicture)
                        .decoderFactory(VideoFrameDecoder.Factory())
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }
        }
        val captureDescription = stringResource(R.string.camera_capture)
        // The shutter is red in video mode and white in photo mode. Clicks are not disabled while
        // recording, because the same tap stops the video.
        Box(
            modifier = Modifier
                .size(72.dp)
                .border(4.dp, Color.White, CircleShape)
                .clip(CircleShape)
                .background(if (isVideo) Color.Red else Color.White)
                .semantics { contentDescription = captureDescription }
                .clickable { if (isVideo) onRecording() else onTakePicture() },
            contentAlignment = Alignment.Center,
        ) {
            // A square on the shutter while a video is being recorded
            if (isRecording) Box(Modifier.size(24.dp).background(Color.White))
        }
        // Matches the gallery box's 56dp, so under SpaceEvenly the shutter stays centred.
        Spacer(Modifier.size(56.dp))
    }
}
