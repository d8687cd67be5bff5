/*
 * Implements AppNavigation by pushing destinations onto the activity's existing NavController
 * instead of starting new activities. Each open method except openHome goes through the private
 * startWithDestination. That method builds a fresh argument Bundle, lets the caller fill it and
 * navigates with default options. openHome instead pops the stack down to and including
 * emptyAppFragment.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.appNav

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.settings.ApplicationSettings

class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context
) : AppNavigation {

    private fun startWithDestination(
        @IdRes dest: Int,
        modifyBundle: Bundle.() -> Unit = {}
    ) {
        // Always passes a non-null Bundle, empty when modifyBundle adds nothing, and uses no
        // NavOptions, so the new destination stacks on top of the current one.
        Bundle()
            .apply(modifyBundle)
            .run { navController.navigate(dest, this) }
    }

    override fun openHome() {
        // The inclusive pop removes emptyAppFragment as well; if it is not on the back stack, the
        // call leaves the stack unchanged and returns false.
        navController.popBackStack(R.id.emptyAppFragment, true)
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openAboutApp() {
        startWithDestination(R.id.aboutAppFragment) {
            // The About screen receives ApplicationSettings.APP_INFO_SLUG as its slug argument.
            putSlug(ApplicationSettings.APP_INFO_SLUG)
        }
    }

    override fun openQuestDetail(questId: Id) {
        // Rewraps the generic Id as a QuestId through its rawValue before storing it.
        startWithDestination(R.id.quest_detail_feature) { putQuestId(QuestId(questId.rawValue)) }
    }

    override fun openQuestSignIn() {
        startWithDestination(R.id.feature_sign_in)
    }

    override fun openQuestSignUp() {
        startWithDestination(R.id.feature_sign_up)
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openQuestRanking() {
        startWithDestination(R.id.feature_ranking)
    }

    override fun openQuestUserProfile() {
        startWithDestination(R.id.feature_user_profile)
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Pushes each destination in list order on top of the current stack; unlike AppActivity's
        // launch path, the first one does not pop emptyAppFragment. A null bundle leaves that
        // destination's arguments empty.
        destinationCreator.navigate().forEach { destination ->
            startWithDestination(destination.id) {
                destination.bundle?.let { putAll(it) }
            }
        }
    }

    private fun Id.toItemId(): ItemId = ItemId.fromId(this)
}
