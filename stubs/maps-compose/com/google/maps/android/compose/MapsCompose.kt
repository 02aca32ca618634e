/*
 * Stand-in for maps-compose (com.google.maps.android.compose), which cannot be had here (its POM
 * needs a BOM Maven Central does not serve), and whose Google map cannot render under Robolectric.
 * It holds only the members GashtTrackingScreen calls: GoogleMap draws a plain grey box with each
 * Marker as a small dot placed around the camera target; the camera state follows animate() calls.
 * In place of the renderer that MapsInitializer would load, it gives play-services-maps' factories
 * (BitmapDescriptorFactory, CameraUpdateFactory, both real) plain delegates that only keep their
 * arguments.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import kotlin.math.pow

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

data class MapProperties(val mapType: MapType = MapType.NORMAL, val isMyLocationEnabled: Boolean = false)

data class MapUiSettings(
    val zoomControlsEnabled: Boolean = true,
    val compassEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true
)

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position by mutableStateOf(position)

    /** Moves at once to the target and zoom of a newLatLngZoom update. */
    suspend fun animate(update: CameraUpdate, durationMs: Int = 1000) {
        val (target, zoom) = ObjectWrapper.unwrap<List<Any>>(update.zza())
        position = CameraPosition(target as LatLng, zoom as Float, 0f, 0f)
    }
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState {
    remember { installFactories() }
    // This uses plain remember, whereas maps-compose remembers the camera state with
    // rememberSaveable, so here the camera position is not restored after a configuration change.
    return remember { CameraPositionState().apply(init) }
}

private val LocalCamera = staticCompositionLocalOf { CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {}
) {
    // Unlike maps-compose, which renders a real Google map, this draws a grey box and ignores
    // properties and uiSettings, so the map type, the my-location layer and the UI controls have
    // no effect.
    Box(modifier.background(Color(0xFFE0E0E0)).semantics { contentDescription = "map" }) {
        CompositionLocalProvider(LocalCamera provides cameraPositionState.position, content = content)
    }
}

/** A dot at the marker's position: Web-Mercator degrees to dp around the camera target. */
@Composable
fun Marker(state: MarkerState = remember { MarkerState() }, icon: BitmapDescriptor? = null) {
    // The icon argument is ignored here, whereas maps-compose draws the marker with that icon, or
    // with the default pin when it is null.
    val camera = LocalCamera.current
    val dpPerDegree = 256f * 2f.pow(camera.zoom) / 360f
    BoxWithConstraints {
        val x = maxWidth / 2 + ((state.position.longitude - camera.target.longitude) * dpPerDegree).dp
        val y = maxHeight / 2 - ((state.position.latitude - camera.target.latitude) * dpPerDegree).dp
        Box(Modifier.offset(x - 4.dp, y - 4.dp).size(8.dp).background(Color.Red, CircleShape)
            .semantics { contentDescription = "marker" })
    }
}

/** Delegates whose results wrap their own arguments, read back by CameraPositionState.animate. */
private fun installFactories() {
    fun <T> plain(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "asBinder") null else ObjectWrapper.wrap(args?.toList() ?: emptyList<Any>())
        })
    BitmapDescriptorFactory.zza(plain(zzi::class.java))
    CameraUpdateFactory.zza(plain(ICameraUpdateFactoryDelegate::class.java))
}
