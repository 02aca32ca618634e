/*
 * Immutable point record: qrCode, nfcCode and coordinates may be null, but title and the indoor
 * flag may not.
 */
package app.ui.model

data class PointUi(
    val id: Int,
    val title: String,
    val qrCode: String?,
    val nfcCode: String?,
    val lat: Double?,
    val long: Double?,
    val isIndoor: Boolean
)
