/*
 * Serializable request body carrying an optional latitude and longitude, each nullable.
 */
package patrol.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateEmergencyRequest(
    val lat: Double?,
    val long: Double?,
)
