/*
 * Robolectric tests that start the app's activity at a chosen navigation destination, optionally
 * with extras, then tap views and check the current destination, the back stack, the loaded page
 * HTML or the latest toast. All tests but noDestinationInExtras call startServer, and three also
 * call updateDatabase, before starting any activity; asynchronous results are awaited with
 * waitFor.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core.destination.putDestinationCreator
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.categoryType
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.destinationCreator.QuestDetailDestinationCreator

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {

    @Test
    fun destinationKeyOpensItAndInsideNavPushesOnTop() {
        startServer()
        val activity = startAppActivity(R.id.feature_settings)
        val nav = activity.nav()
        assertEquals(R.id.feature_settings, nav.currentDestination?.id)
        // The destination passed to startAppActivity is the root: nothing lies under it on the
        // back stack.
        assertNull(nav.previousBackStackEntry)
        activity.tap(R.id.settings_about_app)
        waitFor { nav.currentDestination?.id == R.id.aboutAppFragment }
        // The about entry carries the slug as a navigation argument;
        // pagesShowTheirSlugInTheAppFont loads a page for the same slug.
        assertEquals("app-info-gra", nav.currentBackStackEntry?.arguments?.getSlug())
        activity.onBackPressed()
        assertEquals(R.id.feature_settings, nav.currentDestination?.id)
        waitFor { activity.findViewById<View>(R.id.settings_policy_privacy) != null }
        activity.tap(R.id.settings_policy_privacy)
        waitFor { nav.currentDestination?.id == R.id.policyPrivacyFragment }
    }

    @Test
    fun questDetailCreatorOpensDetailAboveHome() {
        startServer(); updateDatabase()
        // No destination id is given: the creator in the extras picks quest 1's detail screen.
        val activity = startAppActivity(null) { putDestinationCreator(QuestDetailDestinationCreator(QuestId(1))) }
        val nav = activity.nav()
        assertEquals(R.id.questDetailFragment2, nav.currentDestination?.id)
        activity.onBackPressed()
        // Back lands on quest home, which is the root, so the detail was pushed above home rather
        // than opened alone.
        assertEquals(R.id.feature_quest_home, nav.currentDestination?.id)
        assertNull(nav.previousBackStackEntry)
    }

    @Test
    fun noDestinationInExtras() {
        // With no extras at all, setup throws; extras with only an unrelated key leave the
        // activity at its start position instead.
        assertThrows(IllegalArgumentException::class.java) { Robolectric.buildActivity(AppActivity::class.java).setup() }
        assertTrue(startAppActivity(null) { putString("other", "x") }.isOnStartPosition())
    }

    @Test
    fun pagesShowTheirSlugInTheAppFont() {
        startServer(); updateDatabase()
        val about = pageHtml(startAppActivity(R.id.aboutAppFragment) { putSlug("app-info-gra") })
        assertTrue(about, about.contains("<body><h2>O aplikacji</h2>"))
        assertTrue(about.contains("@font-face { font-family: 'Rubik_regular'; src: url('file:///android_res/font/rubik_regular.ttf'); }"))
        assertTrue(pageHtml(startAppActivity(R.id.policyPrivacyFragment)).contains("<body><h2>Polityka prywatności</h2>"))
        assertTrue(pageHtml(startAppActivity(R.id.aboutAppFragment) { putSlug("none") }).contains("<body></body>"))
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call that the WebView's shadow recorded,
     * after waiting for one and checking its base URL.
     */
    private fun pageHtml(activity: AppActivity): String {
        val web = shadowOf(activity.findViewById<WebView>(R.id.app_web_view))
        waitFor { web.lastLoadDataWithBaseURL != null }
        assertEquals("file:///android_res/", web.lastLoadDataWithBaseURL.baseUrl)
        return web.lastLoadDataWithBaseURL.data
    }

    @Test
    fun categoryListsToastClicksAndSelections() {
        startServer(); updateDatabase()
        val activity = startAppActivity(R.id.feature_categories) { categoryType = CategoryType.PLACE }
        val lists = listOf(R.id.category_list_hierarchy, R.id.category_list_hierarchy_noncheckable,
            R.id.category_list_hierarchy_single, R.id.category_list_hierarchy_single_noncheckable)
            .map { activity.findViewById<ViewGroup>(it) }
        // Rows arrive asynchronously, so every list must have children before the texts are
        // compared.
        waitFor { lists.all { it.childCount > 0 } }
        val singles = listOf("Zabytki", "Przyroda", "Kościoły", "Mury obronne", "Parki")
        val tree = listOf("Zabytki", "+", "Przyroda", "+")
        // Both hierarchy lists show the two top-level names, each followed by a '+', and both
        // single lists show the five names flat.
        assertEquals(tree + tree + singles + singles, lists.flatMap(::shownTexts))
        // Waits until a child of the list shows the name, then returns the first such child.
        fun row(list: ViewGroup, name: String): View {
            waitFor { (0 until list.childCount).any { name in shownTexts(list.getChildAt(it)) } }
            return (0 until list.childCount).map(list::getChildAt).first { name in shownTexts(it) }
        }
        fun toast(click: View, text: String) {
            click.performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == text }
        }
        // Clicking a row in a non-checkable list toasts its name.
        toast(row(lists[1], "Przyroda"), "Clicked on category Przyroda")
        toast(row(lists[3], "Parki"), "Clicked on category Parki")
        // Kościoły appears in the first list only after Zabytki is expanded; row waits for it.
        row(lists[0], "Zabytki").findViewById<View>(R.id.category_expand).performClick()
        row(lists[0], "Kościoły").findViewById<View>(R.id.category_check).performClick()
        row(lists[2], "Parki").findViewById<View>(R.id.category_check).performClick()
        // The buttons toast the selection of the checkable lists: only Kościoły in the expandable
        // one, only Parki in the single one.
        toast(activity.findViewById(R.id.checkable_expandable), "Selected [Kościoły]")
        toast(activity.findViewById(R.id.checkable_single), "Selected single [Parki]")
    }
}
