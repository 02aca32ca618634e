package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of the password change: the current password and the new one twice.
 */
@Serializable
data class UpdatePasswordRequest(
    @SerialName("current_password") val currentPassword: String,
    @SerialName("new_password") val newPassword: String,
    @SerialName("repeat_new_password") val repeatNewPassword: String
)
