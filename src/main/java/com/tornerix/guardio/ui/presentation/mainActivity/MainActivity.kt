/*
 * Hosts the app's single Compose tree and feeds it NFC tag scans and navigation intents. onCreate
 * keeps the splash screen up while the view model's state asks for it, composes NavGraph once a
 * start destination is known, forwards the view model's navigation side effects to navController,
 * and shows a version dialog driven by state. NFC foreground dispatch is switched on in onResume
 * and off in onPause, so tags scanned while the screen is visible arrive through onNewIntent. Both
 * those intents and the launch intent go through handleIntent, which publishes the tag ID on
 * NfcManager and asks the view model to navigate.
 */
package com.tornerix.guardio.ui.presentation.mainActivity

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.dialog.AlertDialog
import com.tornerix.guardio.ui.navgraph.NavGraph
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.navgraph.isEqual
import com.tornerix.guardio.ui.presentation.mainActivity.viewmodel.MainScreenEvent
import com.tornerix.guardio.ui.presentation.mainActivity.viewmodel.MainSideEffect
import com.tornerix.guardio.ui.presentation.mainActivity.viewmodel.MainViewModel
import com.tornerix.guardio.ui.theme.GuardioTheme
import nfc.NfcManager
import events.NfcTagScanned
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.compose.KoinContext
import util.openUrl

class MainActivity : ComponentActivity() {

    private val viewModel by inject<MainViewModel>()
    private val nfcManager: NfcManager by inject()

    /**
     * Assigned during composition and read by handleIntent, so any intent handled before the first
     * composition would find it uninitialised.
     */
    lateinit var navController: NavHostController

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        // The AndroidX splash screen has to be installed before super.onCreate.
        val splashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The predicate is re-checked on each frame while it returns true, so the splash stays
        // until state.splashCondition turns false.
        splashScreen.setKeepOnScreenCondition { isSplashCondition() }

        enableEdgeToEdge()

        setContent {
            // The screens resolve their view models from the Koin the application started.
            KoinContext {
            GuardioTheme(dynamicColor = false) {

                val systemUiController = rememberSystemUiController()
                // SideEffect runs after every successful composition, so transparent bars with
                // dark icons are reapplied each time.
                SideEffect {
                    systemUiController.setSystemBarsColor(
                        color = Color.Transparent,
                        darkIcons = true
                    )
                }

                val state by viewModel.state.collectAsStateWithLifecycle()
                // rememberNavController returns the same controller on recomposition, so the field
                // keeps pointing at one instance.
                navController = rememberNavController()

                // Keyed on whether NavGraph is there, so recompositions do not start duplicate
                // collectors, and nothing is navigated before NavGraph has set the graph: a side
                // effect sent earlier waits in the channel.
                LaunchedEffect(state.startDestination != null) {
                    if (state.startDestination == null) return@LaunchedEffect
                    viewModel.sideEffect.collect { sideEffect ->
                        when(sideEffect) {
                            is MainSideEffect.Navigate -> {
                                navController.navigate(sideEffect.route)
                            }
                        }
                    }
                }

                // Nothing but the optional dialog is composed until a start destination exists.
                state.startDestination?.let { startDestination ->
                    NavGraph(
                        modifier = Modifier.background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RectangleShape
                        ).systemBarsPadding().fillMaxSize(),
                        navController = navController,
                        startDestination = startDestination
                    )
                    // The launch intent is handled only after NavGraph has been composed with a
                    // start destination, so navController already holds a graph; once, so that
                    // recompositions do not hand a launching tag to the patrol again.
                    LaunchedEffect(Unit) { handleIntent(intent) }
                }

                // For a required update, back and outside taps do not close the dialog. Confirm
                // opens the download URL but keeps the dialog in state, and dismiss closes the
                // activity. For an optional update, both buttons clear the dialog first.
                state.checkVersionData?.let {
                    AlertDialog(
                        title = it.title ?: "",
                        message = it.message ?: "",
                        positiveText = stringResource(R.string.guardio_title),
                        properties = DialogProperties(
                            dismissOnBackPress = !it.isRequired,
                            dismissOnClickOutside = !it.isRequired
                        ),
                        onConfirm = {
                            if (it.isRequired) {
                                openUrl(this@MainActivity, it.downloadUrl)
                            } else {
                                viewModel.onEvent(MainScreenEvent.DismissAppVersionDialog)
                                openUrl(this@MainActivity, it.downloadUrl)
                            }
                        },
                        onDismiss = {
                            if (it.isRequired) {
                                finish()
                            } else {
                                viewModel.onEvent(MainScreenEvent.DismissAppVersionDialog)
                            }
                        },
                    )
                }
            }
            }
        }
    }

    /**
     * Because the dispatch PendingIntent uses SINGLE_TOP, a tag scanned while this activity is on
     * top is delivered here rather than to a new instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Dispatch is released before super.onPause, because foreground dispatch may only be held
     * while the activity is resumed.
     */
    override fun onPause() {
        disableNfcForegroundDispatch()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Enabled after super.onResume, when the activity is in the resumed state that
        // enableForegroundDispatch requires.
        enableNfcForegroundDispatch()
    }

    private fun disableNfcForegroundDispatch() {
        nfcManager.nfcAdapter?.disableForegroundDispatch(this)
    }

    private fun enableNfcForegroundDispatch() {
        // With no adapter, or NFC switched off, nothing is registered and tags follow normal
        // system dispatch.
        nfcManager.nfcAdapter?.takeIf { it.isEnabled }?.let { adapter ->
            val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // From Android 12 a PendingIntent must declare mutability. It is mutable because the
            // system fills in the tag extras when it sends it.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            val pendingIntent = PendingIntent.getActivity(
                this,
                1000,
                intent,
                flags
            )

            // Matching any of the three discovery actions, with null tech lists, lets this
            // activity take every tag while it is in the foreground.
            val filters = arrayOf(
                IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
                IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            )

            adapter.enableForegroundDispatch(
                this,
                pendingIntent,
                filters,
                null
            )
        }
    }


    private fun handleIntent(intent: Intent?) {
        // The work runs in the view model's scope, so the login check, the tag emit and the
        // navigation requests are all ordered inside one coroutine.
        viewModel.viewModelScope.launch {
            // A logged-out user gets no tag event and no navigation, including from the two custom
            // actions below.
            if (!viewModel.isUserLogin()) return@launch
            nfcManager.nfcAdapter?.let {
                val tag: Tag? = intent?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed getParcelableExtra is used; older releases fall
                        // back to the untyped overload.
                        it.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
                    } else {
                        it.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                    }
                }
                tag?.let {
                    // Each byte becomes two lowercase hex digits, and negative bytes print as
                    // their unsigned value. For example, bytes 0x04, 0xA1, 0x0F give "04a10f",
                    // which is then uppercased to "04A10F".
                    val nfcTagId = it.id.joinToString("") { b -> "%02x".format(b) }.uppercase()

                    println("onNewIntent NFC Tag ID: $nfcTagId")

                    // Convert UID to HEX and emit event
                    nfcManager.tagEvents.tryEmit(NfcTagScanned(nfcTagId))


                    // The request to go to the patrol screen is skipped when no destination is on
                    // the back stack yet or when that screen is already showing. Skipping it in
                    // the second case avoids pushing a duplicate entry.
                    val currentEntry = navController.currentBackStackEntry
                    if (currentEntry != null && !currentEntry.destination.isEqual(Route.GashtNoghteiRoute)) {
                        viewModel.onEvent(MainScreenEvent.NavigateToRoute(Route.GashtNoghteiRoute))
                    }
                }
            }
            // These action checks do not depend on a tag or an NFC adapter, so an intent with a
            // matching action navigates even on devices without NFC.
            if (intent?.action == "com.tornerix.guardio.NAVIGATE_TO_GASHT_NOGHTEI") {
                viewModel.onEvent(MainScreenEvent.NavigateToRoute(Route.GashtNoghteiRoute))
            }
            if (intent?.action == "com.tornerix.guardio.ACTION_NAVIGATE_TO_GASHT_TRACK") {
                viewModel.onEvent(MainScreenEvent.NavigateToRoute(Route.GashtTrackingRoute))
            }
        }
    }

    /**
     * Reads the current state value directly, because the splash predicate is polled outside
     * composition.
     */
    private fun isSplashCondition(): Boolean {
        return viewModel.state.value.splashCondition
    }
}
