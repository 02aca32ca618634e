/*
 * Launches MainActivity against the stub server and waits up to 10 seconds for a first screen with
 * any text. It then prints every text on that screen and saves a PNG of the window. texts() reads
 * the semantics tree, and the capture draws the decor view into a bitmap.
 */
package com.tornerix.guardio.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule

import androidx.test.core.app.ActivityScenario
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program (see README, "Start the program"): the stand-in server from stubs/, then the
 * app from its manifest in Robolectric (GuardioApplication, then MainActivity). Prints the texts the
 * first screen shows and saves it as target/first-screen.png. Not a test: surefire runs it only when
 * asked by name (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartProgram {
    companion object {
        /**
         * As a class rule, the server starts once, before the application is created.
         */
        @get:ClassRule @JvmStatic val server = StubServer()
    }

    @get:Rule(order = 0) val run = AppRun()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The first screen is there once the splash is gone, i.e. NavGraph shows a screen with text.
            compose.waitUntil(10_000) { texts().isNotEmpty() }
            // Lets pending recomposition finish, so the printed texts and the picture match the
            // settled screen.
            compose.waitForIdle()
            println("First screen:")
            texts().forEach { println("  $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's size in pixels; at the configured 411dp by
                // 891dp at xxhdpi (3x) that is 1233 by 2673.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                // Native graphics mode is what makes draw put real pixels into the bitmap.
                view.draw(Canvas(bitmap))
                // The path is relative to the working directory the tests run in.
                val file = File("target/first-screen.png")
                // PNG is lossless, so the quality argument of 100 has no effect.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.absolutePath}")
            }
        }
    }

    /**
     * The unmerged tree lists texts separately where merged nodes would combine them. Each node's
     * Text holds a list, so flatMap yields one string per entry.
     */
    private fun texts(): List<String> =
        compose.onAllNodes(SemanticsMatcher("has text") { SemanticsProperties.Text in it.config }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
}
