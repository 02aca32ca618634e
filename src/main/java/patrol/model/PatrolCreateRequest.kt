/*
 * Serializable patrol creation body: a string id, start, end and kind, plus a list of point
 * drafts.
 */
package patrol.model

import kotlinx.serialization.Serializable

@Serializable
data class PatrolCreateRequest(
    val id: String,
    val start: String,
    val end: String,
    val kind: String,
    val points: List<PointDraftRequest>,
)
