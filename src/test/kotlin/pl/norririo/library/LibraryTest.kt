package pl.norririo.library

import android.widget.ImageView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.norririo.library.appReviewLibrary.review.*
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.treespotCommon.baseItem.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*

@RunWith(RobolectricTestRunner::class)
class LibraryTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun emailAndWwwValidators() {
        assertEquals(listOf(true, false, false, false),
            listOf("info@park.pl", "in fo@park.pl", "info@park", "").map { EmailAddress(it).isValid() })
        assertEquals(listOf(true, true, false, false),
            listOf("www.park.pl", "https://park.pl/o-nas", "park", "http://pa rk.pl").map { Www(it).isValid() })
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun filePhotoShowsPlaceholderWhenMissing() {
        val view = ImageView(app)
        Photo.File("/no/such.png").load(app).addPlaceholder(R.drawable.ic_places).loadInto(view)
        assertEquals(R.drawable.ic_places, shadowOf(view.drawable).createdFromResId)
    }
}
