/*
 * A distance in metres. For example, 999.4 prints "999 m", while 999.6 rounds to 1000 and prints
 * "1.0 km".
 */
package pl.norririo.library.units.distance

import java.util.Locale
import kotlin.math.roundToInt

data class Distance(val metres: Double) {

    fun toStringKmMetres(): String =
        if (metres.roundToInt() < 1000) "${metres.roundToInt()} m"
        else String.format(Locale.US, "%.1f km", metres / 1000)
}
