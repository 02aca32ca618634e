/*
 * Decodes a user's score with report, review, patrol and checkpoint counts.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only picture may be absent; any other missing key fails decoding.
 */
@Serializable
data class UserScoreResponse(
    @SerialName("full_name")
    val fullName: String,
    val username: String,
    val env: String,
    val picture: String? = null,
    val score: Int,
    val reports: Int,
    val reviews: Int,
    val patrols: Int,
    val checkpoints: Int
)
