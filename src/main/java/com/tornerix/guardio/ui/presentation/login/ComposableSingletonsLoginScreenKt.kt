/*
 * Keeps three composable lambdas as single shared instances for the login screen, so every use
 * passes the same lambda object instead of building a new one.
 */
package com.tornerix.guardio.ui.presentation.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.compose.rememberNavController
import com.tornerix.guardio.ui.theme.textStyleBodyXSmall

object ComposableSingletonsLoginScreenKt {

    /**
     * Row content made of one full-width, start-aligned line of small body text taken from a
     * string resource.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131820724),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = textStyleBodyXSmall(MaterialTheme.typography)
        )
    }

    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131820938),
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Shows the whole LoginScreen with a navigation controller remembered here rather than one
     * passed in by a caller.
     */
    internal val lambda3: @Composable () -> Unit = {
        LoginScreen(rememberNavController())
    }
}
