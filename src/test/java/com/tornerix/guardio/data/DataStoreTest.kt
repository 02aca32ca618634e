/*
 * Tests the two file-backed DataStores, each built on its own coroutine scope.
 */
package com.tornerix.guardio.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.datastore.AuthDataStoreImpl
import app.datastore.ConfigDataStoreImpl
import app.notification.model.UserResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import onlineconfig.OnlineConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Shows that the session persists across two store instances on the same file, and that the online
 * config defaults to refusing everything until an update arrives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun sessionSurvivesARestartOfTheStore() = runBlocking {
        val user = UserResponse("a1", "r1", "0912", 3, fullName = "Sara")
        // The store's work runs in this scope. Cancelling and joining it closes the first instance
        // before a second opens the same file, since DataStore allows only one active instance per
        // file.
        val firstScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val first = AuthDataStoreImpl(context, Json, firstScope)
        // A file that does not exist yet reads as no session.
        assertNull(first.data.first())
        first.updateData { user }
        firstScope.coroutineContext.job.cancelAndJoin()

        val secondScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val second = AuthDataStoreImpl(context, Json, secondScope)
        // The second instance reads back the user that the first one wrote to disk.
        assertEquals(user, second.data.first())
        // the token refresh keeps the user and replaces both tokens
        second.updateData { it!!.copy(access = "a2", refresh = "r2") }
        assertEquals("r2", second.data.first()!!.refresh)
        // Writing null is how a logout clears the stored session.
        second.updateData { null }
        assertNull(second.data.first())
        secondScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun onlineConfigRefusesUntilTheServerAllows() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val store = ConfigDataStoreImpl(context, Json, scope)
        // The default with no file is all false, so nothing is permitted before a server response.
        assertEquals(OnlineConfig(isValid = false, canPostAudio = false, videoAllowed = false, imageAllowed = false), store.data.first())
        // The JSON uses snake_case keys, and decoding must map them to the camelCase properties.
        store.updateData { Json.decodeFromString<OnlineConfig>("""{"is_valid":true,"can_post_audio":false,"video_allowed":true,"image_allowed":true}""") }
        assertEquals(OnlineConfig(isValid = true, canPostAudio = false, videoAllowed = true, imageAllowed = true), store.data.first())
        scope.coroutineContext.job.cancelAndJoin()
    }
}
