package app.repository

import android.net.Uri
import api.remote.RemoteApiService
import app.auth.TokenHolder
import app.chart.ImageCompressor
import app.config.SessionRepository
import app.notification.model.LoginRequest
import app.notification.model.NotificationCountResponse
import app.notification.model.NotificationRequest
import app.notification.model.UpdatePasswordRequest
import app.notification.model.UpdateProfileRequest
import app.notification.model.UserResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import model.NotificationItem
import model.ScoreItem
import model.User
import model.UserProfileUi

/**
 * The profile and environment screens' calls.
 */
interface SyncRepository {
    fun observeUser(): Flow<User?>

    suspend fun fetchUserProfile(): Result<UserProfileUi>

    suspend fun updateUserProfile(request: UpdateProfileRequest): Result<Unit>

    suspend fun updateProfilePicture(imageUri: Uri): Result<Unit>

    suspend fun logout()
}

/**
 * The account calls of the screens: the server through RemoteApiService, the session in the
 * session store, and the access token in the token holder.
 */
class AppRepository(
    private val sessionRepository: SessionRepository,
    private val api: RemoteApiService,
    private val tokenHolder: TokenHolder,
    private val imageCompressor: ImageCompressor,
) : SyncRepository {

    suspend fun isLoggedIn(): Boolean = sessionRepository.dataStore.data.first() != null

    /**
     * The answer holds the tokens and the user; it becomes the stored session.
     */
    suspend fun login(request: LoginRequest): Result<User> = runCatching {
        val session = api.login(request)
        sessionRepository.save(session)
        tokenHolder.tokenState.value = session.access
        session.toUser()
    }

    /**
     * The user from the server, stored as the session; the stored user when the server cannot be
     * reached; null when signed out.
     */
    suspend fun getCurrentUser(): UserResponse? =
        runCatching { api.getCurrentUser() }.onSuccess { sessionRepository.save(it) }.getOrNull()
            ?: sessionRepository.dataStore.data.first()

    fun getUserDataFlow(): Flow<UserResponse?> = sessionRepository.dataStore.data

    override fun observeUser(): Flow<User?> = getUserDataFlow().map { it?.toUser() }

    suspend fun getScoreItems(): Result<List<ScoreItem>> = runCatching {
        api.getUserScores().map { ScoreItem(it.username, it.fullName, it.env, it.score, it.picture) }
    }

    suspend fun getNotificationCount(): Result<NotificationCountResponse> = runCatching { api.getNotificationStats() }

    suspend fun getNotifications(request: NotificationRequest): Result<List<NotificationItem>> = runCatching {
        api.getNotifications(request).map {
            NotificationItem(it.id, it.title, it.message, it.createdAt, it.createdBy?.let { by -> NotificationItem.Image(by.picture) })
        }
    }

    suspend fun updatePassword(request: UpdatePasswordRequest): Result<Unit> = runCatching { api.updatePassword(request) }

    /**
     * The profile has no id; the user id comes from the stored session.
     */
    override suspend fun fetchUserProfile(): Result<UserProfileUi> = runCatching {
        val profile = api.getUserProfile()
        UserProfileUi(sessionRepository.dataStore.data.first()!!.id, profile.accessEnvs, profile.activeEnv)
    }

    override suspend fun updateUserProfile(request: UpdateProfileRequest): Result<Unit> = runCatching { api.updateProfile(request) }

    /**
     * Sends the picture as a 300x300 JPEG, then reloads the user so the new picture shows.
     */
    override suspend fun updateProfilePicture(imageUri: Uri): Result<Unit> = runCatching {
        api.updateProfilePicture(imageCompressor.readThumbnailBytes(imageUri) ?: error("Cannot read $imageUri"))
        getCurrentUser()
        Unit
    }

    override suspend fun logout() {
        sessionRepository.save(null)
        tokenHolder.tokenState.value = null
    }

    private fun UserResponse.toUser() = User(photoUrl = picture, completeName = fullName, email = username)
}
