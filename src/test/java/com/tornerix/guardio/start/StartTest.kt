/*
 * Starts the real app under Robolectric, from its manifest, against a stub server shared by the
 * class. It checks what the app does at start: login without a session, Home and then the expire
 * screen with a stored session, and the workers it schedules. Two tests host NavGraph in a plain
 * ComponentActivity to reach Home and a message screen directly; one drags the front card of the
 * message stack aside. logIn() stores a session through the app's own repository, and waitForText
 * polls the compose tree for a text.
 */
package com.tornerix.guardio.start

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.notification.model.LoginRequest
import app.repository.AppRepository
import com.tornerix.guardio.GuardioApplication
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.NavGraph
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import com.tornerix.guardio.ui.theme.GuardioTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app started from its manifest against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        /**
         * One server serves the whole class and is started before the application.
         */
        @get:ClassRule @JvmStatic val server = StubServer()
    }

    @get:Rule(order = 0) val run = AppRun()
    /**
     * AppRun is the outer rule, so Koin and WorkManager are stopped only after the compose rule
     * has finished.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * A getter, so every use fetches the current test's application.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun withoutSessionTheAppStartsOnLogin() {
        // There is no @Config application here, so the manifest's application class is the one
        // created.
        assertTrue(context is GuardioApplication)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(context.getString(R.string.enter_to_account))
        }
        // The application scheduled each worker every two hours, and once now under a name of its own.
        val workManager = WorkManager.getInstance(context)
        listOf("SyncPatrolDraftsWorker", "UploadReportMediaWorker", "SyncReportMediaWorker").forEach { name ->
            assertNotNull(workManager.getWorkInfosForUniqueWork(name).get().single().periodicityInfo)
            assertNull(workManager.getWorkInfosForUniqueWork(name + "Once").get().single().periodicityInfo)
        }
    }

    @Test
    fun withStoredSessionHomeOpensThenTheRefusedOnlineConfigOpensExpire() {
        // The session is stored before the activity starts, so start-up finds it.
        logIn()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText(context.getString(R.string.yourAccountExpire))
            // Expire was opened over Home, the start destination with a session.
            scenario.onActivity { assertTrue(it.navController.previousBackStackEntry!!.destination.hasRoute<Route.HomeRoute>()) }
        }
    }

    @Test
    fun homeTabShowsTheServersMessagesAndOpensOne() {
        logIn()
        // Behind the licence check: the app's NavGraph opened on Home, without MainActivity's check.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity {
                // NavGraph starts at Route.HomeRoute, with its dependencies drawn from the Koin
                // context the application started.
                it.setContent { KoinContext { GuardioTheme(dynamicColor = false) { NavGraph(Modifier, rememberNavController(), Route.HomeRoute) } } }
            }
            val message = "A fire drill is planned for Friday at 10:00."
            val welcome = "Scan every checkpoint on your tour and report anything unusual."
            compose.waitForText(message)
            // a slow swipe, paused on the way, still brings the card behind to the front
            val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
            // The smaller top is higher on screen and is taken as the front card: with tops of 120
            // and 180, the card at 120 is in front.
            val (front, back) = if (top(message) < top(welcome)) message to welcome else welcome to message
            // The pointer goes down and moves 90px left, the clock runs 200 ms with the pointer
            // held, then it moves another 90px (180px in all) and lifts.
            compose.onNodeWithText(front).performTouchInput { down(center); moveBy(Offset(-90f, 0f)) }
            compose.mainClock.advanceTimeBy(200)
            compose.onNodeWithText(front).performTouchInput { moveBy(Offset(-90f, 0f)); up() }
            // The swipe worked once the card that was behind sits higher than the one that was in
            // front.
            compose.waitUntil(5_000) { top(back) < top(front) }
            // Clicking the message card opens the inbox screen, whose title is then awaited.
            compose.onNodeWithText(message).performClick()
            compose.waitForText(context.getString(R.string.messageInbox))
        }
    }

    @Test
    fun aMessageLongerThanTheScreenKeepsItsWriterInView() {
        // No session is needed, because the message route is opened directly.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            val body = "A fire drill is planned for Friday at 10:00.\n".repeat(40)
            scenario.onActivity {
                it.setContent { KoinContext { GuardioTheme(dynamicColor = false) { NavGraph(Modifier, rememberNavController(), Route.MessageRoute(body, "Duty office", null, "12")) } } }
            }
            compose.waitForText("Duty office")
            // assertIsDisplayed checks that the writer is visible on screen, not only present in
            // the tree.
            compose.onNodeWithText("Duty office").assertIsDisplayed()
        }
    }

    private fun logIn() = runBlocking {
        // Uses the AppRepository from the Koin context the application started, and throws if
        // login fails so the test stops there.
        GlobalContext.get().get<AppRepository>().login(LoginRequest("09120000001", "guard1pass")).getOrThrow()
    }
}

/**
 * Polls for up to 10 seconds until a node with this text exists and throws a timeout otherwise.
 * Every test in this package uses it.
 */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
