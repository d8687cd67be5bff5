/*
 * Supplies this app's configuration to the framework by overriding AbstractApplicationSettings
 * with fixed values. Web view, database and router settings are handed off to the sibling
 * singleton objects, so each of those getters returns the same instance on every read.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.settings

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

object ApplicationSettings: AbstractApplicationSettings() {

    override val webViewSettings: BaseWebViewSettings
        get() = WebViewSettings

    override val databaseSettings: AbstractDatabaseSettings
        get() = DatabaseSettings

    override val routerSettings: AbstractRouterSettings
        get() = RouterSettings

    /*
    Domyślny środek mapy i zoom
     */
    override val baseCameraUpdateIngredients: Pair<LatLng, Float>
        get() = LatLng(50.0569110, 19.9327900) to 6f

    override val placeHolderDrawable: Int
        get() = R.drawable.no_photo

    /**
     * Unlike the getter-based members, this and photoSize are stored once when the object
     * initialises.
     */
    override val menuDefaultDirection: Int = 1

    override val photoSize: ImageSize = ImageSize.MEDIUM

    /**
     * This is not an override, so callers must reference ApplicationSettings directly to read it.
     */
    val APP_INFO_SLUG: String
        get() = "app-info-gra"

    override val audioMarkerIcon: AudioMarkerIcon
        get() = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
}
