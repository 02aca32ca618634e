/*
 * Tests the authenticated HTTP stack against a JDK HttpServer bound to an ephemeral port. Each
 * endpoint is a handler that records the path and Authorization header in seen, then answers with
 * a canned status and JSON. setUp builds the real client chain from its classes in order: an
 * in-memory session store, the token holder, a refresher on a client without auth, the session
 * cleaner, two AuthClientProvider clients, and AppRepository on top. The tests then call the
 * repository and check the recorded request sequence, the stored session and the parsed error.
 * tearDown clears the server property and stops the server.
 */
package com.tornerix.guardio.auth

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.test.core.app.ApplicationProvider
import api.remote.RemoteApiService
import app.auth.AuthClientProvider
import app.auth.ClientConfigBlock
import app.auth.TokenHolderImpl
import app.auth.errors.ApiErrorException
import app.chart.ImageCompressor
import app.config.SessionRepositoryImpl
import app.notification.model.UpdatePasswordRequest
import app.notification.model.UserResponse
import app.profile.SessionCleanerImpl
import app.repository.AppRepository
import auth.token.TokenRefresher
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The session's token refresh, forced logout and error messages, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {
    /**
     * A DataStore backed by a StateFlow, so tests can seed or inspect the stored session directly
     * through state without touching a file.
     */
    private class MemoryStore<T>(initial: T) : DataStore<T> {
        val state = MutableStateFlow(initial)
        override val data: Flow<T> = state
        override suspend fun updateData(transform: suspend (t: T) -> T): T = transform(state.value).also { state.value = it }
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Holds the entries in arrival order, as "path Authorization". The server's handler threads
     * add to it under a lock.
     */
    private val seen = mutableListOf<String>()
    /**
     * The refresh endpoint's status; it returns 200 only while this is 200 and the body carries
     * the refresh token "r1".
     */
    private var refreshStatus = 200
    /**
     * Seeded with access token "old" and refresh token "r1". The scores endpoint rejects "old", so
     * any scores call first needs a refresh.
     */
    private val store = MemoryStore<UserResponse?>(UserResponse("old", "r1", "0912", 1))
    private val tokens = TokenHolderImpl(SessionRepositoryImpl(store))
    private lateinit var repository: AppRepository

    private fun answer(path: String, handler: (auth: String?, body: String) -> Pair<Int, String>) =
        server.createContext(path) { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            synchronized(seen) { seen += "${ex.requestURI.path} $auth" }
            val (status, body) = handler(auth, ex.requestBody.readBytes().decodeToString())
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length is given in bytes because a multi-byte character would make a character
            // count wrong.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }

    @Before
    fun setUp() {
        answer("/api/auth/jwt/refresh/") { _, body ->
            if (refreshStatus == 200 && "\"r1\"" in body) 200 to """{"access":"new","refresh":"r2"}"""
            else refreshStatus to """{"message":"Token is invalid","detail":"x"}"""
        }
        answer("/api/office/scores/") { auth, _ ->
            if (auth == "Bearer new") 200 to """[{"full_name":"Ali","username":"0912","env":"HQ","score":7,"reports":0,"reviews":0,"patrols":0,"checkpoints":0}]"""
            else 401 to """{"message":"Token is expired","detail":"x"}"""
        }
        answer("/api/users/me/password/update/") { _, _ -> 400 to """{"message":"Current password is wrong","detail":"x"}""" }
        server.start()
        // Set before any client below is built, with the port the server actually bound.
        System.setProperty("guardio.server", "http://127.0.0.1:${server.address.port}")

        val context = ApplicationProvider.getApplicationContext<Application>()
        // A second SessionRepositoryImpl on the same store, so the refresher and cleaner see the
        // same session as tokens.
        val config = SessionRepositoryImpl(store)
        // This client has no auth provider. The refresh request therefore goes out without a
        // header, which is why seen records "null" for it.
        val noHeader = HttpClient(OkHttp) {
            engine { config(ClientConfigBlock(4)) }
            install(ContentNegotiation, ClientConfigBlock(1))
        }
        val refresher = TokenRefresher(noHeader, config)
        val cleaner = SessionCleanerImpl(config, tokens)
        val api = RemoteApiService(
            AuthClientProvider(context, tokens, refresher, cleaner, 0).createClient(),
            AuthClientProvider(context, tokens, refresher, cleaner, 1).createClient(),
        )
        repository = AppRepository(config, api, tokens, ImageCompressor(context))
    }

    @After
    fun tearDown() {
        System.clearProperty("guardio.server")
        // A delay of zero closes the server immediately instead of waiting for exchanges in
        // progress.
        server.stop(0)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        // Trace: the scores call with "old" gets a 401, the refresh with "r1" gets 200 with
        // new/r2, and the scores call is retried once with "new" and parses one item.
        val scores = repository.getScoreItems().getOrThrow()

        assertEquals("Ali", scores.single().title)
        assertEquals(
            listOf("/api/office/scores/ Bearer old", "/api/auth/jwt/refresh/ null", "/api/office/scores/ Bearer new"),
            seen,
        )
        assertEquals("r2", store.data.first()!!.refresh)
        assertEquals("new", tokens.currentToken())
    }

    @Test
    fun refusedRefreshEndsTheSession() = runBlocking {
        // The store and token holder are reset on each pass, so both 401 and 403 start from the
        // same stored session.
        for (status in listOf(401, 403)) {
            store.state.value = UserResponse("old", "r1", "0912", 1)
            tokens.tokenState.value = null
            refreshStatus = status

            // Trace: the scores call gets a 401 and the refresh returns the refused status. The
            // call fails, and the session must be cleared from both the store and the holder.
            assertTrue(repository.getScoreItems().isFailure)
            assertNull(store.data.first())
            assertNull(tokens.currentToken())
        }
    }

    @Test
    fun errorBodyMessageReachesTheCaller() = runBlocking {
        val error = repository.updatePassword(UpdatePasswordRequest("bad", "n", "n")).exceptionOrNull()

        // The 400 body's "message" field has to survive into ApiErrorException rather than being
        // replaced by a generic HTTP error.
        assertEquals("Current password is wrong", (error as ApiErrorException).error.message)
    }
}
