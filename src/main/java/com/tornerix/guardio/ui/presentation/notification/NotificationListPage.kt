/*
 * Renders a notification list screen with Jetpack Compose. NotificationListPage gets a
 * NotificationViewModel from Koin, turns its state flow into a LazyColumn of ItemContent rows, and
 * listens to its side-effect flow for one-off actions. Each row loads an avatar with Coil and
 * shows the title, the message and a date string built by formatParsedDate from the view model's
 * current time and the item's creation time. Below the rows, a footer shows a spinner while
 * loading or, after an error, a retry button that sends a Retry event back to the view model.
 */
package com.tornerix.guardio.ui.presentation.notification

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.tornerix.guardio.R
import model.NotificationItem
import org.koin.androidx.compose.koinViewModel
import app.util.formatParsedDate
import components.IconActionButton
import app.net.ext.ToastFontCallback
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh

// Drawable shown while the avatar loads and when it fails to load.
private const val AVATAR_PLACEHOLDER = R.drawable.painter_avatar_placeholder

@Composable
fun ItemContent(
    modifier: Modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
    item: NotificationItem,
    nowMillis: Long
) {
    val context = LocalContext.current
    // Decoding at 150 by 150 keeps the bitmap small for a 40dp circle. When the image or its url
    // is null, Coil has no data to load, so the error drawable (the same placeholder) is shown
    // instead.
    val avatarPainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(item.image?.url)
            .size(150, 150)
            .placeholder(AVATAR_PLACEHOLDER)
            .error(AVATAR_PLACEHOLDER)
            .build()
    )

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = avatarPainter,
            contentDescription = "avatar",
            modifier = Modifier.size(40.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        // With weight(1f) the text column takes all the width left over, so the date row keeps its
        // natural width and long titles wrap instead of pushing the date off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp, vertical = 16.dp),
        ) {
            Text(
                item.title,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Black)
            )
            Text(
                item.message,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // Aligning to Top with a 20dp top padding places the date near the title line, while the
        // avatar stays vertically centred.
        Row(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 8.dp, top = 20.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text depends on both nowMillis and createdAt, so it changes only when this row
            // recomposes with a new nowMillis.
            Text(
                context.formatParsedDate(nowMillis, item.createdAt),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
fun NotificationListPage(
    readAllNotificationsCallback: () -> Unit = {},
) {
    // koinViewModel ties the view model to the nearest ViewModelStoreOwner, so its state outlives
    // recompositions of this page.
    val viewModel = koinViewModel<NotificationViewModel>()
    // collectAsState recomposes the page each time the state flow emits a new value.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keying on Unit starts the collection once when the page enters composition and cancels it
    // when the page leaves.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect {
            when (it) {
                is NotificationViewModel.SideEffect.ReadAll -> {
                    readAllNotificationsCallback()
                }

                is NotificationViewModel.SideEffect.ShowToast -> {
                    // The context captured above is used, since composition locals cannot be read
                    // inside this coroutine.
                    ToastFontCallback.showToast(context, it.message)
                }
            }
        }
    }
    // Zero content insets mean the Scaffold adds no system-bar padding, so innerPadding only makes
    // room for the top bar.
    Scaffold(
        topBar = @Composable {
            NotificationHeader()
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Keying by id keeps each row's composition tied to its notification when the list
                // changes. Ids must be unique, or LazyColumn throws on duplicate keys.
                items(
                    items = uiState.dataList,
                    key = { item ->
                        item.id
                    },
                    contentType = {
                        "notification"
                    }
                ) { item ->
                    ItemContent(item = item, nowMillis = viewModel.currentTimeMillis())
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = MaterialTheme.colorScheme.outline
                    )
                }
                // Loading is checked first, so a spinner hides the retry button if both flags are
                // set. With neither flag set, no footer item is added.
                if (uiState.isOnlineLoading) {
                    item {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 1.dp
                        )
                    }
                } else if (uiState.hasOnlineError) {
                    item {
                        // The button only sends Retry; the view model decides what to reload and
                        // clears or sets the flags that choose this footer.
                        IconActionButton(
                            modifier = Modifier.padding(10.dp),
                            imageVector = Icons.Filled.Refresh,
                            onClick = {
                                viewModel.handleEvent(NotificationViewModel.EventUi.Retry)
                            }
                        )
                    }
                }
            }
        }
    }
}
