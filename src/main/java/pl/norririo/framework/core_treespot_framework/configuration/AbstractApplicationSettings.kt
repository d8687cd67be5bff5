/*
 * Gathers the settings each app must supply: the web-view, database and router settings, the
 * default map camera, a placeholder drawable, the menu direction, the photo size and the audio
 * marker icon. TreespotApplication.settings holds one instance of it for access across the app.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * Every member is abstract, so each subclass decides how and when each value is produced.
 */
abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings

    /** The map's default centre and zoom. */
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>

    @get:DrawableRes
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    abstract val photoSize: ImageSize
    abstract val audioMarkerIcon: AudioMarkerIcon
}
