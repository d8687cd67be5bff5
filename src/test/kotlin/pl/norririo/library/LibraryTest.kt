package pl.norririo.library

import android.widget.ImageView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.library.appReviewLibrary.review.*
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.userAccountLibrary.*
import pl.norririo.treespot.treespotCommon.baseItem.*
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*

@RunWith(RobolectricTestRunner::class)
class LibraryTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    private class Item(override val name: String) : Named

    @Test
    fun validatorsAndNameFilter() {
        assertEquals(listOf(true, false, false, false),
            listOf("info@park.pl", "in fo@park.pl", "info@park", "").map { EmailAddress(it).isValid() })
        assertEquals(listOf(true, true, false, false),
            listOf("www.park.pl", "https://park.pl/o-nas", "park", "http://pa rk.pl").map { Www(it).isValid() })
        val items = listOf(Item("Wzdłuż Wisły"), Item("Ogrody Krakowa"))
        assertEquals(listOf("Ogrody Krakowa"), NameQueryFilter(" krak ").filter(items).map { it.name })
        assertEquals(items, NameQueryFilter(" ").filter(items))
        assertEquals(emptyList<Item>(), NameQueryFilter("zamek").filter(items))
    }

    @Test
    fun distanceSwitchesToKilometresAtOneKilometre() {
        assertEquals(listOf("0 m", "999 m", "1.0 km", "12.4 km"),
            listOf(0.0, 999.0, 1000.0, 12_400.0).map { Distance(it).toStringKmMetres() })
    }

    @Test
    fun reviewAsksAfterFiveLaunchesUntilAnswered() {
        fun asks() = (1..5).map { ReviewFactory(app).create().shouldAskForReview }
        assertEquals(listOf(false, false, false, false, true), asks())
        ReviewStorage(app).saveAnswer(ReviewAnswer.LATER)
        assertEquals(listOf(false, false, false, false, true), asks())
        ReviewStorage(app).saveAnswer(ReviewAnswer.NEVER)
        assertEquals(listOf(false, false, false, false, false), asks())
    }

    @Test
    fun userSessionPersistsUntilSignOut() {
        startServer()
        val koin = GlobalContext.get()
        val account = koin.get<UserAccount<QuestUserData>>()
        fun reopened() = UserAccount(app, QuestUserData.serializer(), koin.get<UserAccountNetworking>()).getUserSession()
        assertEquals(SignInResult.Refused, runBlocking { account.signIn("anna", "wrong") })
        assertEquals(UserSession.OnSignedOut, reopened())
        val signedIn = runBlocking { account.signIn("anna", "anna123") } as SignInResult.Success
        assertEquals(UserSession.OnSignedIn(signedIn.token, QuestUserData(1, "anna", "Anna")), reopened())
        account.signOut()
        assertEquals(UserSession.OnSignedOut, reopened())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun filePhotoShowsPlaceholderWhenMissing() {
        val view = ImageView(app)
        Photo.File("/no/such.png").load(app).addPlaceholder(R.drawable.ic_places).loadInto(view)
        assertEquals(R.drawable.ic_places, shadowOf(view.drawable).createdFromResId)
    }
}
