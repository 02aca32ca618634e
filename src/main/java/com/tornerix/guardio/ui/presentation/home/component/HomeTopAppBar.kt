/*
 * Lays out the avatar, a weighted text column and an optional spinner in one row; the column's
 * weight of 1 pushes the spinner to the right edge. Every field is read through the nullable
 * UserData, so a null user gives the placeholder avatar and a blank name.
 */
package com.tornerix.guardio.ui.presentation.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tornerix.guardio.R
import user.UserData

/**
 * The home tab's header: the user's picture, name and organization, and a spinner while reports
 * or patrols wait to upload. Empty until the user data arrives.
 */
@Composable
fun HomeTopAppBar(
    modifier: Modifier = Modifier,
    userData: UserData?,
    updating: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Coil shows placeholder while loading, error when the load fails and fallback when
        // picture is null, all the same drawable, so the 48dp circle is never blank.
        AsyncImage(
            model = userData?.picture,
            contentDescription = null,
            placeholder = painterResource(id = R.drawable.painter_avatar_placeholder),
            error = painterResource(id = R.drawable.painter_avatar_placeholder),
            fallback = painterResource(id = R.drawable.painter_avatar_placeholder),
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The name falls back from fullName to username to an empty string; e.g. a user with a
            // null fullName and a username set shows the username.
            Text(
                text = userData?.fullName ?: userData?.username ?: "",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onBackground
            )
            // The organization line is left out when null rather than drawn as an empty line.
            userData?.organization?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // When updating is false the spinner takes no space and the weighted column keeps the
        // whole remaining width.
        if (updating) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        }
    }
}
