/*
 * Implements the app navigation contract by launching AppActivity with a bundle that names a
 * destination id plus optional extras. Every route goes through startWithDestination, so each call
 * opens a new activity instead of moving inside the current one. navigateWithCreator starts one
 * activity per destination the creator returns, in list order, and openHome always throws.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.appNav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.putNavigationDestination
import pl.norririo.treespot.wspolne_dziedzictwo_gra.settings.ApplicationSettings

class OutsideActivityAppNav(private val context: Context) : AppNavigation {

    /**
     * Runs modifyBundle first and writes the destination id last, so the id wins if a caller's
     * extra uses the same key; the intent then starts through the shared default-animation
     * launcher.
     */
    private fun startWithDestination(
        dest: Int,
        modifyBundle: (Bundle) -> Unit = {}
    ) {
        val bundle = Bundle().apply {
            modifyBundle(this)
            putNavigationDestination(dest)
        }
        Intent(context, AppActivity::class.java).apply {
            putExtras(bundle)
        }.let(context::startWithDefaultAnimation)
    }

    override fun openAboutApp() {
        // The about screen gets the slug set in ApplicationSettings to choose the content it
        // loads.
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug(slug = ApplicationSettings.APP_INFO_SLUG)
        }
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openHome() {
        // error throws IllegalStateException, so a caller reaching this crashes instead of opening
        // a second home screen.
        error("In single stack you should never open home screen. Maybe you are looking for popBackStack")

    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openQuestDetail(questId: Id) {
        startWithDestination(R.id.quest_detail_feature) {
            it.putQuestId(QuestId(questId.rawValue))
        }
    }

    override fun openQuestSignIn() {
        startWithDestination(R.id.feature_sign_in)
    }

    override fun openQuestSignUp() {
        startWithDestination(R.id.feature_sign_up)
    }

    override fun openQuestRanking() {
        startWithDestination(R.id.feature_ranking)
    }

    override fun openQuestUserProfile() {
        startWithDestination(R.id.feature_user_profile)
    }


    private fun Id.toItemId(): ItemId {
        return ItemId.fromId(id = this)
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        destinationCreator.navigate().forEach {
            // For example, QuestDetailDestinationCreator yields two destinations, so two
            // activities start: quest home, then quest detail with its quest id; a null bundle
            // leaves only the destination id.
            startWithDestination(it.id) { newBundle ->
                it.bundle?.let {
                    newBundle.putAll(it)
                }
            }
        }

    }
}
