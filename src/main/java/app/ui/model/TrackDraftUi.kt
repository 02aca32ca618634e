/*
 * Immutable record keyed by id and patrolId, with nullable lat, long and accuracy and a required
 * Long timestamp.
 */
package app.ui.model

data class TrackDraftUi(
    val id: Int,
    val patrolId: String,
    val lat: Double?,
    val long: Double?,
    val accuracy: Int?,
    val timestamp: Long
)
