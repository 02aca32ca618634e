/*
 * Renders a full-screen notice that the account has expired, with an image, a headline, a hint and
 * a renew button stacked in one scrolling column. System back does nothing here, and the top bar's
 * arrow finishes the hosting activity instead of popping navigation. The renew button and a
 * clickable label below it each pass a fixed web address to openUrl, using the composition's
 * context.
 */
package com.tornerix.guardio.ui.presentation.expire

import components.IconActionButton
import util.openUrl
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.theme.tertiaryColors

/**
 * Opens the account web address through the openUrl helper. Only the renew button calls this.
 */
private fun openAppSite(context: android.content.Context) {
    val url = "https://app.product.example"
    openUrl(context, url)
}

/**
 * Opens the main site web address. Only the clickable label at the bottom of the screen calls
 * this.
 */
private fun openMainSite(context: android.content.Context) {
    val url = "https://product.example"
    openUrl(context, url)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpireScreen(navController: NavHostController){
    // Remembered so the scroll position survives recompositions while the screen stays composed.
    val scroll = rememberScrollState()
    val context = LocalContext.current
    // The as? cast yields null when the context is not an Activity. In that case the back arrow
    // does nothing, because finish is reached only through ?.
    val mcon = context as? Activity

    // Back navigation is swallowed on this screen
    BackHandler(onBack = { })

    // Scaffold reports the top bar's space as paddingValues. The Box applies that padding so the
    // column starts below the bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsExpireScreenKt.lambda1,
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(Modifier.fillMaxHeight().padding(horizontal = 16.dp), Icons.AutoMirrored.Filled.ArrowBack, { mcon?.finish() })
                },
                actions = ComposableSingletonsExpireScreenKt.lambda2
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // The scroll modifier comes before the 16 dp padding, so the padding scrolls along
            // with the content instead of staying fixed at the edges.
            Column(Modifier.fillMaxSize().verticalScroll(scroll).padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally ) {

                // The image is a 240 dp square with 6 dp below it. Its content description is a
                // literal string, not a string resource, so it is not translated.
                Image(painter = painterResource(id = R.drawable.expire), contentDescription = "alert", modifier = Modifier.padding(bottom = 6.dp).size(240.dp))
                Text(stringResource(R.string.yourAccountExpire), modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.secondary, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold))
                Text(stringResource(R.string.tryRenewAccount), modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    color = MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge)

                Spacer(Modifier.weight(1.0F))
                // This passes the composition's context rather than mcon, so opening the site does
                // not depend on the Activity cast succeeding. The button's 64 dp height includes
                // none of the 16 dp vertical padding.
                Button(onClick = { openAppSite(context) }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp).height(64.dp),
                    shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.tertiaryColors(),
                    content = ComposableSingletonsExpireScreenKt.lambda3)

                // The clickable modifier follows fillMaxWidth, so taps anywhere across the
                // full-width row open the main site, not just taps on the text itself.
                Text("product.example", modifier = Modifier.fillMaxWidth()
                    .clickable { openMainSite(context) },
                    color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge)

            }

        }

    }
}
