/*
 * Two JUnit rules for the app tests. StubServer runs the stub script on a free port for a test
 * class and points the app at it. AppRun prepares each test, then undoes the Koin and WorkManager
 * set-up that the application repeats for every test.
 */
package com.tornerix.guardio.start

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

/**
 * stubs/server.py on a free port (with --app-version when given), the app's clients pointed at it
 * (guardio.server). A class rule: it must run before GuardioApplication starts the workers.
 */
class StubServer(private val appVersion: Int? = null) : ExternalResource() {
    private lateinit var process: Process

    public override fun before() {
        // Port 0 makes the system choose a free port; the socket is then closed so the script can
        // bind that number.
        val port = ServerSocket(0).use { it.localPort }
        val args = listOf("python3", File("stubs/server.py").absolutePath, "--port", "$port") +
            (appVersion?.let { listOf("--app-version", "$it") } ?: emptyList())
        process = ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // The first line must announce that the server is listening. A missing line or any other
        // text fails the check, with that line in the message.
        val ready = process.inputStream.bufferedReader().readLine()
        check(ready?.startsWith("stub server listening") == true) { "stub server did not start: $ready" }
        System.setProperty("guardio.server", "http://127.0.0.1:$port")
    }

    public override fun after() {
        // The property is cleared first, then the process is ended and waited for, so it has
        // exited before the rule returns.
        System.clearProperty("guardio.server")
        process.destroy()
        process.waitFor()
    }
}

/**
 * Around each test: screens may be hosted in a plain ComponentActivity; afterwards Koin and
 * WorkManager, which GuardioApplication starts for every test, are stopped.
 */
class AppRun : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Lets tests launch a plain ComponentActivity to host screens.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }

    override fun after() {
        // Koin is stopped so the application can start it again in the next test.
        stopKoin()
        // GuardioApplication initialises WorkManager again for the next test, with that test's context.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }
}
