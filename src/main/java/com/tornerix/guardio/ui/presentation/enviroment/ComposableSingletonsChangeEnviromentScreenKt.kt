/*
 * Holds two composable lambdas in mutable fields so they can be passed around and reused without
 * being rebuilt. One draws a bold medium title read from a string resource. The other draws a
 * small progress spinner.
 */
package com.tornerix.guardio.ui.presentation.enviroment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R

object ComposableSingletonsChangeEnviromentScreenKt {
    @JvmField
    var lambda1: @Composable () -> Unit = @Composable {
        Text(
            stringResource(R.string.change_Environment),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
    }

    @JvmField
    var lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        CircularProgressIndicator(Modifier.padding(10.dp).size(30.dp))
    }
}
