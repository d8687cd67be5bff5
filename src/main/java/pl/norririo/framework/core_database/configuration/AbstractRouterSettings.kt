package pl.norririo.framework.core_database.configuration

/**
 * How routes are built, and which route parameter colours a segment.
 */
abstract class AbstractRouterSettings {
    abstract val routerType: RouterType
    abstract val segmentColorParamId: Int
}
