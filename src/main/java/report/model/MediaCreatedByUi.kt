/*
 * Holds a creator record with a required id and full_name and an optional picture that defaults to
 * null.
 */
package report.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class MediaCreatedByUi(
    @SerialName("id") val id: Int,
    @SerialName("picture") val picture: String? = null,
    @SerialName("full_name") val fullName: String,
)
