/*
 * Decodes a category; id is required, while a missing name becomes null.
 */
package app.notification.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryResponse(
    val name: String? = null,
    val id: Int
)
