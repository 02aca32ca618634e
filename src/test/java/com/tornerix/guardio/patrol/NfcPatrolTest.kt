/*
 * Drives a whole NFC scan through MainActivity, with the app started by the test runner and Koin
 * in charge. The class-level StubServer seeds a user and tours. The rules then run in order: a
 * fresh database, AppRun, and the compose rule that holds the activity. The test logs in and
 * downloads the tours through the app's own objects, stores a valid online config, then stops the
 * server, so the scan is handled offline. A mock tag is delivered as onNewIntent, and the test
 * waits for the point's name before checking that a spot patrol draft exists.
 */
package com.tornerix.guardio.patrol

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.core.DataStore
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.datastore.DataStoreQualifier
import app.notification.model.LoginRequest
import app.repository.AppRepository
import app.tour.repository.GashtzaniDataSource
import com.tornerix.guardio.R
import com.tornerix.guardio.start.AppRun
import com.tornerix.guardio.start.StubServer
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import kotlinx.coroutines.runBlocking
import onlineconfig.OnlineConfig
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An NFC tag reaches MainActivity as on a device and records its checkpoint. */
@RunWith(RobolectricTestRunner::class)
class NfcPatrolTest {
    companion object {
        /**
         * A class rule, so guardio.server is set before the application starts for the first test.
         */
        @get:ClassRule @JvmStatic val server = StubServer()
    }

    /**
     * The explicit order makes the database fresh before AppRun starts, and the compose rule
     * closes the activity before AppRun's cleanup.
     */
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()
    @get:Rule(order = 1) val run = AppRun()
    @get:Rule(order = 2) val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Looked up on every use, because Koin is stopped after each test and started again with the
     * application.
     */
    private val koin get() = GlobalContext.get()

    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        // The main looper is idled on each poll, so coroutines posted to it can update the screen.
        // Polling stops after 15 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The intent NFC foreground dispatch delivers for a tag with this UID. */
    private fun tagIntent(vararg uid: Int): Intent {
        // Tag.createMockTag is hidden; from API 34 it also takes the tag's cookie
        val create = Tag::class.java.methods.single { it.name == "createMockTag" }
        val args = listOf(ByteArray(uid.size) { uid[it].toByte() }, intArrayOf(), arrayOf<Bundle>(), 0L)
        // The arguments are the UID bytes, empty tech lists and extras, and a zero cookie. Only as
        // many as the method takes are passed, so the older signature never receives the cookie.
        val tag = create.invoke(null, *args.take(create.parameterCount).toTypedArray()) as Tag
        return Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
    }

    @Test
    fun aTagScannedInMainActivityRecordsItsPoint() {
        val patrols = koin.get<GashtzaniDataSource>()
        runBlocking {
            // Logging in stores the session that fetchRemoteTours needs.
            koin.get<AppRepository>().login(LoginRequest("09120000001", "guard1pass")).getOrThrow()
            patrols.fetchRemoteTours().getOrThrow()
            // behind the licence check: the config the app keeps, which stands while the server is out of reach
            koin.get<DataStore<OnlineConfig>>(named(DataStoreQualifier.ONLINE_CONFIG)).updateData { OnlineConfig(isValid = true) }
        }
        // Stopping the server and clearing its property means the scan below is handled against
        // local data only.
        server.after()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // a device with NFC
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText(context.getString(R.string.home_item_gashtzani_title))
            // This delivers the tag through onNewIntent, the path that foreground dispatch uses on
            // a device.
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, tagIntent(0x04, 0xA1, 0xB2, 0xC3, 0xD4)) }
            // the checkpoint patrol opened with the point recorded
            waitForText("Main Entrance")
            // A scan from the home screen starts a spot patrol, and its draft must exist.
            assertEquals("spot", runBlocking { patrols.getDraftPatrol() }!!.kind)
        }
    }
}
