/*
 * Draws one map marker per draft point, all sharing the same icon, when invoked as a composable
 * inside map content.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import app.ui.model.TrackDraftUi

internal class MapContentMarkers(
    private val points: List<TrackDraftUi>,
    private val customMarkerIcon: BitmapDescriptor
) {

    @Composable
    operator fun invoke() {
        points.forEach { point ->
            val position = LatLng(point.lat!!, point.long!!)
            Marker(
                state = MarkerState(position),
                icon = customMarkerIcon
            )
        }
    }
}
