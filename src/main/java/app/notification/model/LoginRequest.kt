/*
 * Carries a username and password as a serializable pair; neither field has a default.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.auth.model.LoginRequest")
data class LoginRequest(
    val username: String,
    val password: String
)
