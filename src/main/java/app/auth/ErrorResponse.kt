package app.auth

import kotlinx.serialization.Serializable

/**
 * The body of every 4xx answer: {"message": "...", "detail": "..."}.
 */
@Serializable
data class ErrorResponse(
    val message: String,
    val detail: String? = null
)
