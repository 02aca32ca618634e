/*
 * Creator record with an id, a nullable picture that defaults to null, and a full name.
 */
package report.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class MediaCreatedByResponse(
    @SerialName("id")
    val id: Int,
    @SerialName("picture")
    val picture: String? = null,
    @SerialName("full_name")
    val fullName: String
)
