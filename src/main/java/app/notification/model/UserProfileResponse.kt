/*
 * Decodes a user profile; the JSON keys match the camelCase property names as written.
 */
package app.notification.model

import kotlinx.serialization.Serializable

/**
 * Only picture may be absent; any other missing key fails decoding.
 */
@Serializable
data class UserProfileResponse(
    val username: String,
    val firstName: String,
    val activeEnv: EnviromentResponse,
    val picture: String? = null,
    val accessEnvs: List<EnviromentResponse>,
    val role: String
)
