/*
 * Decodes a user object carrying access and refresh strings plus identity fields.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Access, refresh, username and id must be present; any other missing key decodes to null.
 */
@Serializable
data class UserResponse(
    val access: String,
    val refresh: String,
    val username: String,
    val id: Int,
    val phone: String? = null,
    val role: String? = null,
    @SerialName("full_name")
    val fullName: String? = null,
    val organization: String? = null,
    @SerialName("active_env")
    val activeEnv: String? = null,
    val picture: String? = null
)
