/*
 * Describes a creator as an id, a nullable picture and a full name.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Kotlin property fullName is read from and written to the JSON key full_name.
 */
@Serializable
data class CreatedByResponse(
    val id: Int,
    val picture: String?,
    @SerialName("full_name")
    val fullName: String,
)
