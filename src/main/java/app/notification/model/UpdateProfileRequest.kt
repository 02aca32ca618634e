package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of the profile update: the user and the environment chosen as active.
 */
@Serializable
data class UpdateProfileRequest(
    @SerialName("user_id") val userId: Int,
    @SerialName("active_env") val selectedEnvId: Int
)
