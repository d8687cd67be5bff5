/*
 * Covers sign in and sign up from the home, the signed-in account widget and its levels, the
 * ranking widget and full ranking, the levels screen, and the error states when the server stops.
 * A server is started in setUp for every test. Only tests that need quest levels also call
 * updateDatabase. signedOutHomeOpens waits for the signed-out home, taps a button and checks that
 * the started AppActivity shows the given destination.
 */
package pl.norririo.treespot.appQuest.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.circularprogressbar.CircularProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity

@RunWith(RobolectricTestRunner::class)
class AccountAndRankingTest : AppTest() {

    /**
     * Kept so the failure test can stop the server this class started.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = startServer()
    }

    /**
     * zip pairs fields and values by position and stops at the shorter list, so passing two values
     * leaves the name field untouched.
     */
    private fun submit(form: Activity, vararg values: String) {
        listOf(R.id.account_login, R.id.account_password, R.id.account_name).zip(values)
            .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }
        form.tap(R.id.account_submit)
    }

    private fun signedOutHomeOpens(button: Int, destination: Int): Pair<Activity, AppActivity> {
        val home = openHome()
        waitFor { home.shown(R.id.not_logged_layout) }
        home.tap(button)
        // openedScreen builds the activity from the intent the home recorded and asserts its
        // navigation destination.
        return home to openedScreen(shadowOf(home).nextStartedActivity, destination)
    }

    @Test
    fun signInFromTheHomeOpensASessionThatSurvivesANewApplication() {
        val (_, form) = signedOutHomeOpens(R.id.sign_in, R.id.feature_sign_in)
        val error = form.findViewById<TextView>(R.id.account_error)
        submit(form, "anna", "")
        // Empty fields are rejected without waiting, so the message is set synchronously before
        // any request.
        assertEquals("Fill in every field.", error.text.toString())
        submit(form, "anna", "wrong")
        // A wrong password needs the server's answer, so the error is awaited.
        waitFor { error.isShown && error.text.toString() == "Wrong login or password." }
        assertTrue(account().getUserSession() is UserSession.OnSignedOut)
        submit(form, "anna", "anna123")
        waitFor { form.isFinishing }
        // Stopping Koin and running Application.onCreate again rebuilds the app's objects, and the
        // signed-in session is expected to be read back.
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(QuestUserData("Anna"), (account().getUserSession() as UserSession.OnSignedIn).userData)
    }

    @Test
    fun signUpFromTheHomeRefusesATakenLoginAndSignsInANewUser() {
        val (home, form) = signedOutHomeOpens(R.id.sign_up, R.id.feature_sign_up)
        submit(form, "anna", "secret", "Anna Druga")
        waitFor { form.findViewById<TextView>(R.id.account_error).text.toString() == "This login is already taken." }
        submit(form, "zofia", "zofia123", "Zofia")
        waitFor { form.isFinishing }
        assertEquals("Zofia", (account().getUserSession() as UserSession.OnSignedIn).userData.name)
        // The already open home switches to the profile layout without being recreated.
        waitFor { home.shown(R.id.user_profile_layout) }
    }

    @Test
    fun signedInWidgetShowsTheLevelOpensTheProfileAndSignsOut() {
        updateDatabase()
        signIn("anna")
        val home = openHome()
        val widget = home.findViewById<View>(R.id.layout_user_account)
        waitFor { home.shown(R.id.next_level_text) }
        // Expected values for anna: level 2, 3 games, and the games left to the next level.
        assertTrue(shownTexts(widget).containsAll(listOf("2", "3 games", "3 games left to the level Przewodnik")))
        home.tap(R.id.my_profile)
        openedScreen(shadowOf(home).nextStartedActivity, R.id.feature_user_profile)
        home.tap(R.id.logout)
        waitFor { home.shown(R.id.not_logged_layout) }
        assertTrue(account().getUserSession() is UserSession.OnSignedOut)
        // Each later sign-in changes the open widget: kasia halfway to the next level, ewa at the
        // top level, and tomek with 0 games and no next-level text.
        signIn("kasia")
        waitFor { home.findViewById<CircularProgressBar>(R.id.quest_points_progress).progress == 50f }
        signIn("ewa")
        waitFor { "You have reached the highest level!" in shownTexts(widget) }
        signIn("tomek")
        waitFor { !home.shown(R.id.next_level_text) && "0 games" in shownTexts(widget) }
    }

    @Test
    fun rankingWidgetListsTheUsersAndOpensTheFullRanking() {
        signIn("anna")
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.ranking_list)
        // The widget shows five rows.
        waitFor { list.childCount == 5 }
        // Each row yields rank, initial, name and points, and the signed-in user appears as "You".
        assertEquals(
            listOf("1.", "e", "ewa", "510", "2.", "p", "piotr", "340", "3.", "a", "You", "120"),
            shownTexts(list).take(12)
        )
        // Both the arrow and the ranking button are expected to open the full ranking.
        home.tap(R.id.ranking_arrow)
        openedScreen(shadowOf(home).nextStartedActivity, R.id.feature_ranking)
        home.tap(R.id.ranking)
        val full = openedScreen(shadowOf(home).nextStartedActivity, R.id.feature_ranking)
        val fullList = full.findViewById<RecyclerView>(R.id.ranking_list)
        waitFor { fullList.childCount == 5 }
        // The fourth row of the full ranking is expected to show kasia.
        assertEquals(listOf("4.", "k", "kasia", "45"), shownTexts(fullList.getChildAt(3)))
    }

    @Test
    fun levelsScreenListsTheQuestLevels() {
        updateDatabase()
        // The levels come from the database, hence the updateDatabase call above; each level is
        // shown with its game count.
        val levels = startAppActivity(R.id.feature_levels)
        val list = levels.findViewById<View>(R.id.levels_list)
        waitFor { "Przewodnik" in shownTexts(list) }
        assertEquals(
            listOf("All levels", "Turysta", "1 game", "Odkrywca", "3 games", "Przewodnik", "6 games"),
            shownTexts(list)
        )
    }

    @Test
    fun widgetsAndFullRankingShowErrorsWhenTheServerFails() {
        signIn("anna")
        // The server is stopped before the home opens, so every widget request fails.
        server.stop()
        val home = openHome()
        waitFor { home.shown(R.id.error_text) }
        // On failure the account widget shows neither its signed-in nor its signed-out layout.
        assertFalse(home.shown(R.id.user_profile_layout) || home.shown(R.id.not_logged_layout))
        waitFor { !home.shown(R.id.ranking_loading) }
        // Once loading ends, the ranking button and list stay hidden.
        assertFalse(home.shown(R.id.ranking) || home.shown(R.id.ranking_list))
        val full = startAppActivity(R.id.feature_ranking)
        waitFor { full.shown(R.id.error_text) }
    }
}
