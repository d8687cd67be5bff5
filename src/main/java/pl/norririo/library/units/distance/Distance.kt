package pl.norririo.library.units.distance

import java.util.Locale
import kotlin.math.roundToInt

/** A distance in metres. */
data class Distance(val metres: Double) {

    /** "850 m" below a kilometre, else kilometres with one decimal: "1.2 km", "12.0 km". */
    fun toStringKmMetres(): String =
        if (metres < 1000) "${metres.roundToInt()} m"
        else String.format(Locale.US, "%.1f km", metres / 1000)
}
