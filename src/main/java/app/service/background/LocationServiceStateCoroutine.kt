/*
 * Loads the draft patrol from tourSource; null means no active patrol.
 */
package app.service.background

import com.tornerix.guardio.service.LocationService

internal suspend fun LocationService.locationServiceStateCoroutine() =
    tourSource.getDraftPatrol()
