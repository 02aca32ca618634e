/*
 * Immutable record of an integer id with nullable picture and fullName text.
 */
package app.ui.model

data class CreatedByUi(
    val id: Int,
    val picture: String?,
    val fullName: String?
)
