/*
 * Picks GPX routing for this app and fixes the segment colour parameter id.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings: AbstractRouterSettings() {

    override val routerType: RouterType
        get() = RouterType.GPX

    override val segmentColorParamId: Int = 2
}
