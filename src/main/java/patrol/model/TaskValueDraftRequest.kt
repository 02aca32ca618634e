/*
 * Pairs a task id with an optional value, which defaults to null when omitted.
 */
package patrol.model

import kotlinx.serialization.Serializable

@Serializable
data class TaskValueDraftRequest(
    val task: Int,
    val value: String? = null,
)
