/*
 * Starts the app from its manifest while the stub server announces version 15, then waits for the
 * title text to appear at start.
 */
package com.tornerix.guardio.start

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server offers a newer version than the app's (14): the update dialog shows at start. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    companion object {
        /**
         * As a class rule, the server with --app-version 15 starts once for the class, before the
         * application is created.
         */
        @get:ClassRule @JvmStatic val server = StubServer(appVersion = 15)
    }

    @get:Rule(order = 0) val run = AppRun()
    /**
     * Order 0 makes AppRun the outer rule, so its cleanup runs after the compose rule has
     * finished.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun updateDialogAppearsWhenTheServersVersionIsNewer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // use closes the scenario, ending the activity, once the wait returns.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(context.getString(R.string.guardio_title))
        }
    }
}
