/*
 * Holds a creator's picture and full name from JSON; both stay null when absent.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.auth.model.CreatedByResponse")
data class CreatedByResponse(
    val picture: String? = null,
    @SerialName("full_name") val fullName: String? = null
)
