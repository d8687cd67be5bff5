/*
 * Duration in seconds with a minute label that rounds up, plus a colon format for kotlin.time
 * durations.
 */
package pl.norririo.library.units.duration

import java.util.Locale

data class Duration(val seconds: Long)

/**
 * Adding 59 rounds up: 61 s gives "2 min", 60 s gives "1 min" and 0 s gives "0 min".
 */
fun Duration.toStringMinute(): String = "${(seconds + 59) / 60} min"

/** "h:mm:ss", or "mm:ss" under an hour. */
fun kotlin.time.Duration.toStringColon(): String {
    val total = inWholeSeconds
    val hours = total / 3600
    val minutes = total % 3600 / 60
    val seconds = total % 60
    return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
}
