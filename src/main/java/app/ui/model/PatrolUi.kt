/*
 * Immutable record with a string id, nullable title and desc, text time, a CreatedByUi and an
 * online flag.
 */
package app.ui.model

data class PatrolUi(
    val id: String,
    val title: String?,
    val desc: String?,
    val time: String,
    val createdBy: CreatedByUi,
    val isOnline: Boolean
)
