/*
 * Runs the stub backend script as a child process for one test and builds Ktor clients that reach
 * it whatever host their URLs name. before() starts the script, reads its port from the first line
 * it prints and points the app at it through a system property. The clients rewrite every request
 * to that port and sign in lazily on first use. after() tears down in turn: Koin and WorkManager,
 * then the property, then the process.
 */
package com.tornerix.guardio.report

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The stub backend (stubs/server.py) on a free port for one test. The app's own clients are sent to
 * it by the guardio.server property; clients() gives a test its own, signed in as the seed's first
 * guard. Afterwards Koin and WorkManager (started by the app) and the server are stopped.
 */
class ReportStubServer : ExternalResource() {
    private lateinit var process: Process
    var port = 0
        private set
    /**
     * Logged in once, on first use, after before() has set the port. The login client carries no
     * token, and the redirect plugin sends the request to the stub whatever host the URL names.
     */
    private val token: String by lazy {
        runBlocking {
            client(json = true, token = null).use { client ->
                client.post("https://api.service.example/api/auth/jwt/login/") {
                    setBody(mapOf("username" to "09120000001", "password" to "guard1pass"))
                }.body<JsonObject>()["access"]!!.jsonPrimitive.content
            }
        }
    }

    override fun before() {
        // Port 0 lets the script pick a free port itself, so the real number is only known from
        // its output.
        process = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "--port", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        // readLine blocks until the script prints its first line, and the text after its last
        // colon is the port: a line ending in ":43817" gives 43817. A stream that closes without a
        // line fails on the !!.
        port = process.inputStream.bufferedReader().readLine()!!.substringAfterLast(':').trim().toInt()
        System.setProperty("guardio.server", "http://127.0.0.1:$port")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registers ComponentActivity with the shadow package manager so tests can launch it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }

    override fun after() {
        // Stopping Koin lets the next test start it again, because startKoin refuses while a
        // context is running.
        stopKoin()
        // the app's WorkManager (GuardioApplication initializes one per test's application)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        System.clearProperty("guardio.server")
        // waitFor ensures the process has exited before the next test starts another.
        process.destroy()
        process.waitFor()
    }

    /** The report client (JSON) and the upload client (multipart) of report.ReportApiService. */
    fun reportClient() = client(json = true, token = token)
    /**
     * Each call builds a new client, which the caller owns and must close.
     */
    fun mediaClient() = client(json = false, token = token)

    /** The server's list of the guard's reports. */
    fun reports(): JsonObject = runBlocking {
        // use closes this throwaway client once the body is read.
        reportClient().use { it.get("https://api.fieldwatch.example/api/patrol/report/m/").body() }
    }

    /** A text report made on the server directly (as if sent from another phone). */
    fun createReport(body: String, timestamp: String) = runBlocking {
        reportClient().use {
            it.post("https://api.fieldwatch.example/api/patrol/report/create/") {
                setBody(mapOf("body" to body, "timestamp" to timestamp))
            }.body<JsonObject>()
        }
    }

    /**
     * expectSuccess makes every non-2xx response throw, so a failed call surfaces as an exception.
     * Unknown keys in the stub's JSON are ignored when decoding.
     */
    private fun client(json: Boolean, token: String?) = HttpClient(OkHttp) {
        expectSuccess = true
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
        install(createClientPlugin("ToStub") {
            // This runs for every request, so the port is read at send time rather than when the
            // client is built.
            onRequest { request, _ ->
                request.url.protocol = URLProtocol.HTTP
                request.url.host = "127.0.0.1"
                request.url.port = port
            }
        })
        defaultRequest {
            // Only the JSON client sets a JSON content type; the multipart client leaves it to the
            // body it sends.
            if (json) contentType(ContentType.Application.Json)
            // No Authorization header is added when the token is null, as for the login call
            // itself.
            token?.let { bearerAuth(it) }
        }
    }
}
