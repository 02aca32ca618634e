package model

/**
 * One row of the score list; id is the username.
 */
data class ScoreItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val score: Int,
    val imageUrl: String?
)
