/*
 * Carries an id and title pair; both keys must be present to decode.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.auth.model.EnviromentResponse")
data class EnviromentResponse(
    val id: Int,
    val title: String
)
