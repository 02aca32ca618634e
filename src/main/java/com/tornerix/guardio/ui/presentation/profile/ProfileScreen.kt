/*
 * Renders the profile screen: an avatar with a tap target, the user's name and email, three
 * navigation cards and a logout button, all drawn from the ProfileState collected from the view
 * model's uiState. User actions leave the UI as ProfileEvent values passed to model.onEvent. The
 * model answers through sideEffect, which ProfileScreen collects to show toasts or navigate.
 * Changing the photo first sets a flag that shows RequestPermissions; on grant it opens the system
 * image picker, and a picked Uri is sent back as ChangeProfile.
 */
package com.tornerix.guardio.ui.presentation.profile

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.dialog.ProgressDialog
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel.ProfileEvent
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel.ProfileSideEffect.Logout
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel.ProfileSideEffect.Navigate
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel.ProfileSideEffect.ShowToast
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel.ProfileState
import com.tornerix.guardio.ui.theme.secondaryColors
import org.koin.androidx.compose.koinViewModel
import util.RequestPermissions

/**
 * Shows one tappable card with an icon, a bold title and an optional subtitle. The title string is
 * also used as the icon's content description. descriptionResId defaults to 0, which is how a
 * caller asks for a card with no subtitle.
 */
@Composable
private fun ItemCard(
    modifier: Modifier,
    titleResId: Int,
    descriptionResId: Int = 0,
    iconResId: Int,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
    ) {
        Row(
            Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Image(
                painter = painterResource(id = iconResId),
                contentDescription = stringResource(titleResId),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(56.dp)
                    .align(Alignment.CenterVertically),
            )

            Column {
                Text(
                    text = stringResource(id = titleResId),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                )
                // Only a positive resource id draws the subtitle. The change password card passes
                // no description, so it keeps the default 0 and shows the title alone.
                if (descriptionResId > 0) Text(
                    text = stringResource(id = descriptionResId),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
private fun LogoutButton(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // While isLoading is true the button is disabled, so repeated taps cannot send more Logout
    // events, and a spinner takes the place of the label.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .height(64.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.secondaryColors(),
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(30.dp))
        } else {
            Text(stringResource(R.string.logout))
        }
    }
}

/**
 * Emits three cards straight into the caller's Column and gives each the same modifier, so they
 * share border, padding and width. Each click sends ProfileEvent.Navigate with a fixed route to
 * onEvent and leaves navigation to the view model's side effects.
 */
@Composable
private fun ProfileCards(modifier: Modifier, onEvent: (ProfileEvent) -> Unit) {
    ItemCard(
        modifier = modifier,
        titleResId = R.string.my_score,
        descriptionResId = R.string.my_score_desc,
        iconResId = R.drawable.ic_score,
        onClick = { onEvent(ProfileEvent.Navigate(Route.ScoreRoute)) },
    )
    ItemCard(
        modifier = modifier,
        titleResId = R.string.change_enviroment,
        descriptionResId = R.string.change_enviroment_desc,
        iconResId = R.drawable.ic_virus,
        onClick = { onEvent(ProfileEvent.Navigate(Route.ChangeEnviromentRoute)) },
    )
    ItemCard(
        modifier = modifier,
        titleResId = R.string.change_password,
        iconResId = R.drawable.ic_security,
        onClick = { onEvent(ProfileEvent.Navigate(Route.ChangePasswordRoute)) },
    )
}

/**
 * Holds no state of its own: it renders the given ProfileState and reports every action through
 * the two callbacks. state.user can be null, for example before loading ends, so each field below
 * is read with a safe call.
 */
@Composable
fun ProfileContent(
    modifier: Modifier = Modifier,
    state: ProfileState,
    scrollState: ScrollState,
    onProfileImageClick: () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
    ) {

        ProfileHeader(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(),
            photoUrl = state.user?.photoUrl,
            onPhotoClick = onProfileImageClick,
        )

        ProfileDetails(
            name = state.user?.completeName,
            email = state.user?.email,
        )

        ProfileCards(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 2.dp, vertical = 4.dp)
                .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(16.dp)),
            onEvent = onEvent,
        )

        // Gives the remaining vertical space of the Column to the gap above the logout button.
        Spacer(modifier = Modifier.weight(1f))

        LogoutButton(
            isLoading = state.isLoading,
            onClick = { onEvent(ProfileEvent.Logout) },
        )

    }
}

/**
 * A null name or email becomes an empty string, so both lines keep their height and padding before
 * the user is loaded.
 */
@Composable
private fun ProfileDetails(name: String?, email: String?) {
    Text(
        text = name ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 8.dp,
                bottom = 4.dp,
            ),
        color = MaterialTheme.colorScheme.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
    )
    Text(
        text = email ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 34.dp),
        color = MaterialTheme.colorScheme.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * The placeholder and error painters are the same drawable, so the avatar looks the same while the
 * image loads and when the load fails.
 */
@Composable
private fun ProfileHeader(modifier: Modifier, photoUrl: String?, onPhotoClick: () -> Unit) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,

        ) {
        AsyncImage(
            model = photoUrl,
            contentDescription = null,
            placeholder = painterResource(id = R.drawable.painter_avatar_placeholder),
            error = painterResource(id = R.drawable.painter_avatar_placeholder),
            modifier = Modifier
                .padding(bottom = 6.dp)
                .size(110.dp)
                .align(Alignment.Center)
                .clip(CircleShape),
        )

        // Overlays a 32×24 dp tap area on the bottom centre of the header, over the lower edge of
        // the avatar, and calls onPhotoClick when tapped.
        IconButton(
            onClick = onPhotoClick,
            modifier = Modifier
                .size(32.dp, 24.dp)
                .align(Alignment.BottomCenter),
        ) {
        }
    }
}

@Composable
fun ProfileScreen(navController: NavHostController) {

    // The view model comes from Koin, so it keeps its state across recompositions of this screen.
    val model: ProfileViewModel = koinViewModel()
    val uiState by model.uiState.collectAsState()
    val scrollState = rememberScrollState()
    val context = LocalContext.current

    // Tapping the photo sets this flag to true, which puts RequestPermissions into composition.
    // Every outcome resets it to false, which removes the request and lets the next tap start a
    // new one.
    var startGalleryPermissionRequest by remember { mutableStateOf(false) }
    // GetContent returns null when the user cancels the picker. Only a non-null Uri is sent to the
    // model.
    val pickImage =
        rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { uri: Uri? -> if (uri != null) model.onEvent(ProfileEvent.ChangeProfile(uri)) }


    // The progress dialog is composed only while the upload flag is set, and it goes away as soon
    // as state reports the upload has ended.
    if (uiState.isUploading) {
        ProgressDialog()
    }

    if (startGalleryPermissionRequest) {
        RequestPermissions(
            permissions = model.getImagesPermissionList(),
            onGranted = {
                startGalleryPermissionRequest = false
                pickImage.launch("image/*")
            },
            onDenied = {
                startGalleryPermissionRequest = false

            },
            onDismiss = { startGalleryPermissionRequest = false },
        )
    }

    // Keyed on Unit, this effect runs once when the screen enters composition and is cancelled
    // when it leaves. LoadInitData is sent first. Then collect suspends for the life of the effect
    // and handles each side effect in the order it arrives.
    LaunchedEffect(Unit) {
        model.onEvent(ProfileEvent.LoadInitData)
        model.sideEffect.collect { effect ->
            when (effect) {
                is ShowToast -> Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                is Logout -> {
                    // Logging out opens the login route.
                    navController.navigate(route = Route.LoginScreenRoute) {
                        // Popping up to the graph root, inclusive, clears the whole back stack, so
                        // pressing back on the login screen cannot return to the profile.
                        popUpTo(0) { inclusive = true }
                    }
                }

                is Navigate -> navController.navigate(effect.route)
            }
        }
    }
    // The Scaffold has no top bar and zero content insets, so innerPadding adds no system-bar
    // padding to the content.
    Scaffold(
        topBar = {},
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->

        ProfileContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            state = uiState,
            scrollState = scrollState,
            onProfileImageClick = { startGalleryPermissionRequest = true },
            onEvent = model::onEvent,
        )
    }

}
