/*
 * Drives whole user flows through the real screens. Each test logs in through the repository or
 * the form, opens a route and interacts by visible text and content descriptions. It then checks
 * toasts, screen changes and the state of the server or repository. Every wait polls with the main
 * looper idled, so view-model results can land.
 */
package com.tornerix.guardio.account

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.notification.model.LoginRequest
import app.repository.AppRepository
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.NavGraph
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.theme.GuardioTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The account jobs as a user does them: the app's NavGraph and Koin modules against stubs/server.py
 * (seed user 09120000001 / guard1pass, "Ali Rezaei", environments 1 and 2). The NavGraph is opened
 * directly, behind MainActivity's licence check, which the stand-in server always refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the forms' buttons sit at the bottom
class AccountJobsTest {
    companion object {
        /**
         * One server serves the whole class; it starts before the first test and stops after the
         * last.
         */
        @get:ClassRule @JvmStatic val server = StubServer()
    }

    /**
     * Order 0 makes AppRun the outer rule: its setup runs before the activity launches and its
     * teardown after the activity closes.
     */
    @get:Rule(order = 0)
    val run = AppRun(server)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter, not a stored value, so each access resolves from the Koin started for the
     * current test.
     */
    private val repository get() = GlobalContext.get().get<AppRepository>()

    private fun text(id: Int) = app.getString(id)

    private fun start(route: Route, loggedIn: Boolean = true) {
        // Logs in through the repository so the test starts with a stored session; getOrThrow
        // fails the test if the server refuses.
        if (loggedIn) runBlocking { repository.login(LoginRequest("09120000001", "guard1pass")).getOrThrow() }
        // KoinContext: this test's Koin, not the one the first test's composition remembered
        compose.setContent { KoinContext { GuardioTheme { NavGraph(Modifier, rememberNavController(), route) } } }
    }

    /** Waits with the main looper running: the view models hand results over through it. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Passes once a node whose text equals this string appears anywhere on screen.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Only the most recent toast counts, so an earlier matching toast does not satisfy a later
     * wait.
     */
    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    private fun openProfileCard(title: Int) {
        compose.onNodeWithContentDescription(text(R.string.profile)).performClick()
        // The name appears once the profile has loaded, so the cards are ready to click.
        waitForText("Ali Rezaei")
        // Scrolls first, because cards lower in the list may be off screen.
        compose.onNodeWithText(text(title)).performScrollTo().performClick()
    }

    private fun loggedIn() = runBlocking { repository.isLoggedIn() }

    /**
     * Counts recorded requests whose text contains the password path.
     */
    private fun passwordCalls() = server.requests.count { "/api/users/me/password/update/" in it }

    @Test
    fun logInWithPhoneAndPassword() {
        start(Route.LoginScreenRoute, loggedIn = false)
        compose.onNodeWithText(text(R.string.phone_number_hint)).performTextInput("09120000001")
        // Enters a wrong password first to exercise the refusal path.
        compose.onNodeWithText(text(R.string.password_hint)).performTextInput("wrong")
        compose.onNodeWithText(text(R.string.login)).performClick()
        // a refused login shows the server's message and leaves no session
        waitFor { ShadowToast.getTextOfLatestToast() == "No active account found with the given credentials" }
        assertFalse(loggedIn())

        // Replaces the wrong text rather than appending to it.
        compose.onNodeWithText(text(R.string.password_hint)).performTextReplacement("guard1pass")
        compose.onNodeWithText(text(R.string.login)).performClick()

        // Waits first for the stored session, then for the home screen's profile button, which
        // shows that navigation left the login form.
        waitFor { loggedIn() }
        waitFor { compose.onAllNodes(hasContentDescription(text(R.string.profile))).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun profileShowsTheUserChangesThePhotoAndLogsOut() {
        // Granting the read permission up front lets the picker open without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Writes a 400 by 400 JPEG into the cache to return from the picker.
        val photo = File(app.cacheDir, "me.jpg").apply {
            outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        start(Route.HomeRoute)
        compose.onNodeWithContentDescription(text(R.string.profile)).performClick()
        waitForText("Ali Rezaei")
        compose.onNodeWithText("09120000001").assertExists()

        // the empty button under the avatar opens the picker; the user picks the photo
        compose.onNode(hasClickAction() and SemanticsMatcher("no label") {
            // onNode requires exactly one match, so this must be the only clickable node without a
            // label.
            it.children.isEmpty() && SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }).performClick()
        // Lets the click finish so the picker launch is recorded.
        compose.waitForIdle()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Hands the photo's file URI back as the picker's result.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Passes once the stored user's picture URL contains the server's pictures path.
        waitFor { runBlocking { repository.getUserDataFlow().first()?.picture }?.contains("/media/pictures/") == true }

        compose.onNodeWithText(text(R.string.logout)).performScrollTo().performClick()
        // Logout lands on the login form, recognised by its phone field hint.
        waitForText(text(R.string.phone_number_hint))
        assertFalse(loggedIn())
    }

    @Test
    fun changePassword() {
        start(Route.HomeRoute)
        openProfileCard(R.string.change_password)
        compose.onNodeWithText(text(R.string.current_password)).performTextInput("guard1pass")
        compose.onNodeWithText(text(R.string.new_password)).performTextInput("newpass1")
        compose.onNodeWithText(text(R.string.repeat_new_password)).performTextInput("newpass1")
        compose.onNodeWithText(text(R.string.save_changes)).performClick()

        // On success the confirmation toast shows first, and then the form closes.
        waitForToast(text(R.string.pass_change))
        waitFor { compose.onAllNodes(hasText(text(R.string.save_changes))).fetchSemanticsNodes().isEmpty() } // the screen closed
        // The server now accepts the new password, which proves the change reached it.
        assertTrue(runBlocking { repository.login(LoginRequest("09120000001", "newpass1")).isSuccess })
    }

    @Test
    fun mismatchedNewPasswordsMakeNoCall() {
        // Opens the form directly, skipping the profile screen.
        start(Route.ChangePasswordRoute)
        compose.onNodeWithText(text(R.string.current_password)).performTextInput("guard1pass")
        compose.onNodeWithText(text(R.string.new_password)).performTextInput("newpass1")
        compose.onNodeWithText(text(R.string.repeat_new_password)).performTextInput("newpass2")
        compose.onNodeWithText(text(R.string.save_changes)).performClick()

        waitForToast(text(R.string.pass_not_match))
        // The check runs in the app, so the server saw no password request.
        assertEquals(0, passwordCalls())
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersMessage() {
        start(Route.ChangePasswordRoute)
        compose.onNodeWithText(text(R.string.current_password)).performTextInput("not-mine")
        compose.onNodeWithText(text(R.string.new_password)).performTextInput("newpass1")
        compose.onNodeWithText(text(R.string.repeat_new_password)).performTextInput("newpass1")
        compose.onNodeWithText(text(R.string.save_changes)).performClick()

        // The toast shows the server's error text, not a local string.
        waitForToast("Current password is wrong")
    }

    @Test
    fun changeEnvironment() {
        start(Route.HomeRoute)
        openProfileCard(R.string.change_enviroment)
        // The environments load from the server before either can be picked.
        waitForText("North Warehouse")
        compose.onNodeWithText("Central Office").assertExists()
        compose.onNodeWithText("North Warehouse").performClick()
        compose.onNodeWithText(text(R.string.change_environment_save)).performClick()

        waitForToast(text(R.string.info_saved_successfully))
        waitFor { compose.onAllNodes(hasText(text(R.string.change_environment_save))).fetchSemanticsNodes().isEmpty() } // the screen closed
        // The server's profile now has environment 2 selected.
        assertEquals(2, runBlocking { repository.fetchUserProfile().getOrThrow().selected.id })
    }

    @Test
    fun scoreList() {
        start(Route.HomeRoute)
        openProfileCard(R.string.my_score)
        // Waits for a known score row, then checks that both environments are shown.
        waitForText("Sara Karimi")
        compose.onNodeWithText("Central Office").assertExists()
        compose.onNodeWithText("North Warehouse").assertExists()
    }

    @Test
    fun notificationsListAndBadge() {
        start(Route.HomeRoute)
        waitForText("1") // the bar's badge: one unread notification
        // Opens the notification list from the bar's icon.
        compose.onNodeWithContentDescription(text(R.string.notifications)).performClick()
        // NotificationRequest() asks for is_read=true: the read one
        waitForText("New checkpoint")
        // The read notification's message is shown as well as its title.
        compose.onNodeWithText("Parking Lot was added to your tour.").assertExists()
    }
}
