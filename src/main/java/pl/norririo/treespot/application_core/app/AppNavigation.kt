/*
 * Navigation contract with one method per destination plus a DestinationCreator route; screens
 * such as settings reach it through an AppNavigationProvider.
 */
package pl.norririo.treespot.application_core.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id

interface AppNavigation {
    fun openHome()
    fun openSettings()
    fun openAboutApp()
    fun openPolicyPrivacy()
    fun openQuestDetail(questId: Id)
    fun openQuestSignIn()
    fun openQuestSignUp()
    fun openQuestRanking()
    fun openQuestUserProfile()
    fun navigateWithCreator(destinationCreator: DestinationCreator)
}

interface AppNavigationProvider {
    val appNavigation: AppNavigation
}
