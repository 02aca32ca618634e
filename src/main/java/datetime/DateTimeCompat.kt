/*
 * Supplies the java.time formatter and zone used to write UTC timestamps.
 */
package datetime

import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The java.time side of formatIsoTimestamp: the same UTC pattern the pre-API-26 branch writes.
 */
object DateTimeCompat {
    /**
     * The quoted 'Z' is a literal, so it is only correct with zoneId's UTC. Locale.ENGLISH keeps
     * the output the same on every device locale.
     */
    fun formatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

    /**
     * The formatter has no zone of its own, so formatting an Instant needs this zone applied with
     * withZone.
     */
    fun zoneId(): ZoneId = ZoneOffset.UTC
}
