package pl.norririo.treespot.application_core.app

/**
 * Implemented by the activities, so their fragments can reach the navigation.
 */
interface AppNavigationProvider {
    val appNavigation: AppNavigation
}
