/*
 * Turns timestamps into short relative phrases, such as a count of minutes or days, using
 * localized unit strings. formatParsedDate tries several UTC patterns in turn and passes the first
 * parsed Date to formatRelative, which picks the largest unit that fits. formatIsoTimestamp goes
 * the other way and prints epoch milliseconds as an ISO-style string, using java.time from API 26
 * and SimpleDateFormat on older versions.
 */
package app.util

import android.content.Context
import android.os.Build
import com.tornerix.guardio.R
import datetime.DateTimeCompat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

fun Context.formatParsedDate(nowMillis: Long, dateString: String): String {
    // Patterns are tried in order with strict parsing, and a pattern that throws is skipped. An
    // input with three fraction digits therefore fails the first pattern at the dot and matches
    // the second.
    for (pattern in listOf(
        "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss"
    )) {
        val format: DateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.isLenient = false
        try {
            val date = format.parse(dateString)
            if (date != null) {
                return formatRelative(this, nowMillis, date)
            }
        } catch (e: Exception) {
        }
    }
    // No pattern matched: show the input unchanged
    return dateString
}

fun formatRelative(context: Context, nowMillis: Long, date: Date): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = nowMillis
    calendar.timeZone = TimeZone.getTimeZone("UTC")
    // abs treats past and future times alike, so a time two hours ahead also reads as 2 hours. For
    // example, a gap of 7,200,000 ms gives 7200 s, 120 min and 2 h, which lands in the hours
    // branch.
    val seconds = abs((calendar.time.time - date.time) / 1000)
    val unit = 60L
    val minutes = abs(seconds / unit)
    val hours = abs(minutes / unit)
    val days = abs(hours / 24)
    val months = abs(days / 30)
    val years = abs(days / 365)
    return if (seconds < 60L) {
        context.getString(R.string.just_now)
    } else if (minutes < 60L) {
        String.format("%s %s", minutes, context.getString(R.string.minutes))
    } else if (hours < 24L) {
        String.format("%s %s", hours, context.getString(R.string.hours))
    } else if (days == 1L) {
        context.getString(R.string.yesterday)
    } else if (days < 30L) {
        String.format("%s %s", days, context.getString(R.string.days))
    } else if (years == 0L) {
        String.format("%s %s", months, context.getString(R.string.months))
    } else {
        String.format("%s %s", years, context.getString(R.string.years))
    }
}

fun formatIsoTimestamp(timeMillis: Long): String {
    if (Build.VERSION.SDK_INT >= 26) {
        val instant = Instant.ofEpochMilli(timeMillis)
        return DateTimeCompat.formatter().withZone(DateTimeCompat.zoneId()).format(instant)
    }
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMillis
    calendar.timeZone = TimeZone.getTimeZone("UTC")
    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(calendar.time)
}
