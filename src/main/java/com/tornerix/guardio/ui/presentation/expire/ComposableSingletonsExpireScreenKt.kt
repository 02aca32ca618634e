/*
 * Supplies the slot contents used by ExpireScreen: an empty top bar title, an empty actions row,
 * and the exit label shown inside the renew button.
 */
package com.tornerix.guardio.ui.presentation.expire

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tornerix.guardio.R

object ComposableSingletonsExpireScreenKt {
    @JvmField
    var lambda1: @Composable () -> Unit = @Composable {
    }

    @JvmField
    var lambda2: @Composable RowScope.() -> Unit = @Composable {
    }

    @JvmField
    var lambda3: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(id = R.string.exit))
    }
}
