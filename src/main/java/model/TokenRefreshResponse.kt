package model

import kotlinx.serialization.Serializable

/**
 * The answer to a token refresh: a new access token and a new refresh token.
 */
@Serializable
data class TokenRefreshResponse(
    val access: String,
    val refresh: String
)
