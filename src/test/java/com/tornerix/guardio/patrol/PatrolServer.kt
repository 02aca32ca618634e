/*
 * A JUnit rule that starts the python stub server as a child process on a free port before a test
 * and stops it afterwards, publishing its base URL in the "guardio.server" system property between
 * the two. A daemon thread appends every stderr line of the server to requests, which tests then
 * search for status lines. signedInClient builds the app's auth client stack by hand and signs in
 * through AppRepository, for tests that use a repository without Koin. FreshDatabase resets
 * AppDatabase's static INSTANCE field by reflection before and after each test, closing whatever
 * database was still open.
 */
package com.tornerix.guardio.patrol

import android.content.Context
import api.remote.RemoteApiService
import app.auth.AuthClientProvider
import app.auth.ClientConfigBlock
import app.auth.TokenHolderImpl
import app.chart.ImageCompressor
import app.config.SessionRepositoryImpl
import app.datastore.AuthDataStoreImpl
import app.notification.model.LoginRequest
import app.profile.SessionCleanerImpl
import app.repository.AppRepository
import auth.token.TokenRefresher
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.rules.ExternalResource
import java.net.ServerSocket
import java.util.Collections

/**
 * stubs/server.py on a free port for one test, with the app's clients sent to it (guardio.server).
 * [requests] is the server's request log ("POST /api/patrol/create/ HTTP/1.1" 201 ...).
 */
class PatrolServer : ExternalResource() {
    private lateinit var process: Process
    /**
     * Synchronized because the reader thread appends lines while test threads count them.
     */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    public override fun before() {
        // Binding port 0 lets the system choose a free port. The socket is closed straight away so
        // that the child process can bind it.
        val port = ServerSocket(0).use { it.localPort }
        process = ProcessBuilder("python3", "stubs/server.py", "--port", "$port").start()
        // A daemon thread, so a server that never closes stderr cannot keep the JVM alive.
        Thread { process.errorStream.bufferedReader().forEachLine { requests += it } }.apply { isDaemon = true }.start()
        // Blocks until the server prints its first stdout line. If the process exits first,
        // readLine returns null and the check fails with that in its message.
        val ready = process.inputStream.bufferedReader().readLine()
        check(ready?.startsWith("stub server listening") == true) { "stub server did not start: $ready" }
        // Set only after the server reports that it is listening.
        System.setProperty("guardio.server", "http://127.0.0.1:$port")
    }

    public override fun after() {
        // The property is cleared first, then the process is killed. waitFor blocks until the
        // child has exited, so no server outlives the rule.
        System.clearProperty("guardio.server")
        process.destroy()
        process.waitFor()
    }

    /** The app's DEFAULT client after the seed's first guard signs in through AppRepository. */
    fun signedInClient(context: Context): HttpClient = runBlocking {
        // One session store and token holder are shared by every client built below, so the tokens
        // stored by the login are seen by client(0) when it is returned.
        val config = SessionRepositoryImpl(AuthDataStoreImpl(context, Json))
        val tokens = TokenHolderImpl(config)
        // A client without the auth header, used only by the token refresher.
        val noHeader = HttpClient(OkHttp) {
            engine { config(ClientConfigBlock(4)) }
            install(ContentNegotiation, ClientConfigBlock(1))
        }
        val refresher = TokenRefresher(noHeader, config)
        val cleaner = SessionCleanerImpl(config, tokens)
        // The kind argument selects which client AuthClientProvider builds. The login below needs
        // both kinds for RemoteApiService.
        fun client(kind: Int) = AuthClientProvider(context, tokens, refresher, cleaner, kind).createClient()
        AppRepository(config, RemoteApiService(client(0), client(1)), tokens, ImageCompressor(context))
            .login(LoginRequest("09120000001", "guard1pass")).getOrThrow()
        // The result of runBlocking, returned as the signed-in client.
        client(0)
    }
}

/**
 * The app's database is one per process (AppDatabase.INSTANCE); each test starts on a new file and
 * closes it afterwards, whatever the tests before it left open.
 */
class FreshDatabase : ExternalResource() {
    private fun reset() {
        // getDeclaredField throws NoSuchFieldException if AppDatabase has no field with this name.
        // isAccessible lets a private static field be read and written.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        // The field is nulled even when it was already null, so the rule works whether or not an
        // earlier test opened a database.
        field.set(null, null)
    }

    /**
     * The same reset runs on both sides of the test, so a database left open by a test that failed
     * is still closed.
     */
    override fun before() = reset()
    override fun after() = reset()
}
