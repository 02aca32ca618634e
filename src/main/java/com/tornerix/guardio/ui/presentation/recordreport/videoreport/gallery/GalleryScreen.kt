/*
 * Shows the captured photos and videos in a two-column grid, with a spinner until GalleryViewModel
 * finishes loading and a message when there is nothing to show. Each cell loads a square thumbnail
 * through Coil. A placeholder and, for videos, a dimmed play badge are stacked over the thumbnail,
 * and both fade in and out according to the painter's current state. Tapping a cell hands the
 * file's path to openPreview; navigation itself happens in the caller.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.VideoFrameDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.tornerix.guardio.R
import media.GalleryItem
import org.koin.androidx.compose.koinViewModel
import java.util.Locale

/**
 * Top bar with only a back button. The body switches on the view model's gallery state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(
    viewModel: GalleryViewModel = koinViewModel(),
    onBackPressed: () -> Unit,
    openPreview: (videoPath: String) -> Unit,
) {
    // The Scaffold's padding is applied to the body Box, so the grid starts below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconButton(
                        onClick = { onBackPressed() }, modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp)
                    ) {
                        // The icon has no content description.
                        Icon(
                            Icons.Default.ArrowBack, contentDescription = null
                        )
                    }
                },
                actions = {

                }
            )
        }, content = { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
            ) {
                // The state is read inside the content lambda, so a state change recomposes the
                // body and not the top bar.
                val uiState by viewModel.uiState.collectAsState()
                // Initial shows a spinner and Empty shows the no-records text. Success is cast
                // explicitly because the delegated uiState cannot be smart-cast.
                when (uiState) {
                    // Initial lasts until the view model's single read finishes.
                    GalleryUiState.Initial -> {
                        GalleryLoading()
                    }

                    GalleryUiState.Empty -> {
                        GalleryEmpty()
                    }

                    is GalleryUiState.Success -> GallerySection(
                        images = (uiState as GalleryUiState.Success).images,
                        onPreviewClick = openPreview,
                    )
                }
            }
        })
}

/**
 * AnimatedVisibility keeps the content composed until the fade-out finishes, and then removes it.
 */
@Composable
private fun GalleryAnimationVisibility(
    modifier: Modifier = Modifier,
    visible: Boolean,
    content: @Composable () -> Unit
) {
    // Both image layers use this same fade, so switching from the placeholder to the overlay
    // cross-fades.
    return AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
        content = { content() })
}

/**
 * Centred message for a gallery with no items.
 */
@Composable
private fun GalleryEmpty() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.txtNoRecords).replaceFirstChar {
                // Locale.ROOT capitalises the first character the same way under every device
                // language, so "no records" becomes "No records".
                it.uppercase(Locale.ROOT)
            },
            modifier = Modifier.padding(24.dp),
            color = Color.DarkGray,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Full-size centred spinner shown while the state is Initial.
 */
@Composable
private fun GalleryLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Lays out the items as a grid, and sends a tapped item's path to onPreviewClick.
 */
@Composable
private fun GallerySection(
    images: List<GalleryItem>,
    onPreviewClick: (videoPath: String) -> Unit,
) {
    // Two fixed columns with 1dp gaps and no outer padding.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        // Keys must be unique, and the grid throws on a duplicate, so two items with the same
        // absolute path cannot be listed together. A duration above zero marks a video. Zero or
        // negative is treated as an image, so each kind reuses only its own cells.
        items(
            images,
            key = { it.file.absolutePath },
            contentType = { if (it.duration > 0L) "video" else "image" },
        ) { galleryItem ->
            val image = galleryItem.file

            // The null fade specs leave only the placement animation. aspectRatio(1f) keeps every
            // cell square to match the cropped thumbnail.
            PlaceholderImage(
                modifier = Modifier
                    .fillMaxSize()
                    .animateItem(fadeInSpec = null, fadeOutSpec = null)
                    .aspectRatio(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Passes File.path, while the key uses absolutePath.
                        onPreviewClick.invoke(galleryItem.file.path)
                    },
                model = image,
                placeholder = { Box(Modifier.fillMaxSize()) },
                contentDescription = image.name,
                innerContent = {
                    if (galleryItem.duration > 0L) {
                        // Dimmed overlay with a play badge in the top-end corner for videos
                        Box(
                            modifier = Modifier.background(Color.Black.copy(alpha = 0.25f)),
                            contentAlignment = Alignment.TopEnd
                        ) {
                            // The Row holds only the play icon; the padding keeps it 8dp in from
                            // the corner.
                            Row(
                                modifier = Modifier.padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon is 12dp, tinted black, on a light-gray circle.
                                Icon(
                                    imageVector = Icons.Rounded.PlayArrow,
                                    contentDescription = stringResource(R.string.gallery_play),
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(Color.LightGray, CircleShape),
                                    tint = Color.Black
                                )
                            }
                        }
                    }
                })
        }
    }
}


/**
 * Stacks three layers in a Box: the Coil thumbnail, the placeholder and the inner content. Coil's
 * onState callback feeds the state that picks which of the two upper layers is visible.
 */
@Composable
private fun PlaceholderImage(
    modifier: Modifier = Modifier,
    model: Any?,
    placeholder: @Composable () -> Unit,
    contentDescription: String,
    innerContent: @Composable () -> Unit,
) {
    // Starts as Empty so that neither the placeholder nor the video overlay shows before Coil
    // reports its first state for this request.
    var state by remember { mutableStateOf<AsyncImagePainter.State>(value = AsyncImagePainter.State.Empty) }
    // Later children draw over earlier ones, so the placeholder covers the image while it loads,
    // and the overlay sits on the finished thumbnail.
    Box(modifier) {
        // VideoFrameDecoder lets Coil pull a still frame from a video file. The 200x200 size caps
        // the decoded bitmap, and both caches let cells scrolled back into view skip decoding
        // again.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current) //for video thumbnail
                .data(model).size(Size(width = 200, height = 200))
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .decoderFactory(VideoFrameDecoder.Factory())
                .crossfade(100)
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            onState = { state = it },
            contentScale = ContentScale.Crop
        )

        // One snapshot of the state feeds both visibility checks, so the placeholder and the
        // overlay always agree. The delegated property cannot be smart-cast in `when`.
        val painterState = state

        // The placeholder stays up on Error as well as Loading, so a file that fails to decode
        // leaves a blank cell rather than nothing.
        GalleryAnimationVisibility(
            visible = when (painterState) {
                is AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Success -> false
                is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Error -> true
            },
            modifier = Modifier.fillMaxSize(),
            content = { placeholder() })

        // The overlay appears only after Success, so the play badge is never drawn over a
        // thumbnail that failed or is still loading.
        GalleryAnimationVisibility(
            visible = when (painterState) {
                is AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Error -> false
                is AsyncImagePainter.State.Success -> true
            },
            modifier = Modifier.fillMaxSize(),
            content = { innerContent() })
    }
}
