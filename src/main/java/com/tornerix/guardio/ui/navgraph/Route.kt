/*
 * Defines every screen destination as a serializable Route subtype, so each one can be encoded and
 * decoded by kotlinx.serialization. Objects carry no arguments. Data classes hold the arguments
 * their screen needs.
 */
package com.tornerix.guardio.ui.navgraph

import kotlinx.serialization.Serializable

@Serializable
sealed class Route {
    @Serializable
    data object LoginScreenRoute : Route()

    @Serializable
    data object ExpireRoute : Route()

    @Serializable
    data object HomeRoute : Route()

    @Serializable
    data object ChangeEnviromentRoute : Route()

    @Serializable
    data object ScoreRoute : Route()

    @Serializable
    data object ChangePasswordRoute : Route()

    @Serializable
    data class GalleryRoute(val openSource: String) : Route()

    /**
     * Both path and openSource are required, non-null strings.
     */
    @Serializable
    data class PreviewRoute(val path: String, val openSource: String) : Route()

    @Serializable
    data class VideoReportRoute(val openSource: String) : Route()

    @Serializable
    data object VoiceReportRoute : Route()

    @Serializable
    data object ReportedListRoute : Route()

    @Serializable
    data object TextReportRoute : Route()

    @Serializable
    data object GashtzaniRoute : Route()

    @Serializable
    data object GashtTrackingRoute : Route()

    @Serializable
    data object BarcodeScannerRoute : Route()

    @Serializable
    data object GashtNoghteiRoute : Route()


    /**
     * Only body is non-null. The other three are nullable but have no defaults, so callers must
     * still pass each one, even as null.
     */
    @Serializable
    data class MessageRoute(
        val body: String,
        val createdBy: String?,
        val updatedAt: String?,
        val seenCount: String?
    ) : Route()

    @Serializable
    data object ReportedPatrolRoute : Route()

}
