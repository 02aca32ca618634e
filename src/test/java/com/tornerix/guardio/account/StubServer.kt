/*
 * Runs a local Python stub of the backend as a JUnit rule and points the app at it through the
 * guardio.server system property. StubServer owns the child process. before() sets the property
 * and then starts the process, and restart() kills any running instance and launches a new one on
 * the same port, so every test begins from the seed data. AppRun is applied around each test: it
 * calls restart() first, and afterwards it stops the Koin and WorkManager instances that the app
 * created.
 */
package com.tornerix.guardio.account

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.util.Collections

/**
 * stubs/server.py on a port of its own, the app's clients pointed at it (guardio.server). A class
 * rule, so the setting is there before GuardioApplication starts; [restart] gives each test the
 * seed data again. [requests] is the server's request log ("PUT /api/... HTTP/1.1" 400 -).
 */
class StubServer : ExternalResource() {
    /**
     * Binding port 0 lets the OS choose a free port, and the socket is closed at once so the
     * Python process can bind that number. The port stays the same for every restart.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private var process: Process? = null
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    public override fun before() {
        System.setProperty("guardio.server", "http://127.0.0.1:$port")
        restart()
    }

    fun restart() {
        // Waiting for the old process to exit frees the port before the new server tries to bind
        // it.
        process?.run { destroy(); waitFor() }
        requests.clear()
        val started = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "--port", "$port").start()
        // The daemon thread copies each stderr line into requests without keeping the JVM alive
        // after the tests finish.
        Thread { started.errorStream.bufferedReader().forEachLine { requests += it } }.apply { isDaemon = true }.start()
        // This blocks until the server prints its first stdout line, so no test sends requests
        // before it listens.
        val ready = started.inputStream.bufferedReader().readLine()
        check(ready?.startsWith("stub server listening") == true) { "stub server did not start: $ready" }
        process = started
    }

    public override fun after() {
        // Cleared first, so later tests no longer resolve this server.
        System.clearProperty("guardio.server")
        process?.run { destroy(); waitFor() }
    }
}

/**
 * Around each test: fresh server data, screens hosted in a plain ComponentActivity; afterwards
 * Koin and WorkManager, which GuardioApplication starts for every test, are stopped (after the
 * compose rule closed the activity).
 */
class AppRun(private val server: StubServer) : ExternalResource() {
    override fun before() {
        server.restart()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Without this registration, Robolectric would refuse to launch ComponentActivity because
        // the manifest does not declare it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }

    override fun after() {
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }
}
