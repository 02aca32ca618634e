package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are optional, and any absent key decodes to null. The snake_case JSON keys map onto
 * camelCase properties.
 */
@Serializable
data class ContentObjectInfoResponse(
    @SerialName("model_name")
    val modelName: String? = null,
    @SerialName("app_label")
    val appLabel: String? = null,
    @SerialName("full_model_name")
    val fullModelName: String? = null
)
