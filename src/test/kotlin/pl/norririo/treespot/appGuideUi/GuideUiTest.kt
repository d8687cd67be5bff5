package pl.norririo.treespot.appGuideUi

import android.location.Location
import android.os.Bundle
import android.os.Parcel
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ImageViewCompat
import com.github.coneys.coroutineLocation.state.LocationState
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants.*
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.treespot.appGuideUi.favourites.*
import pl.norririo.treespot.appGuideUi.info.*
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen.*
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.treespotCommon.baseItem.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.*
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.*

@RunWith(RobolectricTestRunner::class)
class GuideUiTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    // A fixed place that has a position, so that both a distance row and an address row can be
    // built from it.
    private object Place : Placementable {
        override val address = "Floriańska 5"; override val postalCode = "31-019"; override val cityName = "Kraków"
        override val position = LatLngAlt(50.0614, 19.9366); override val hasPosition = true
    }

    @Test
    fun itemDetailInfoEnablesItemsByTheirValues() {
        val info = ItemDetailInfo(app)
        // Same longitude as Place, so the distance comes only from the 0.0614° latitude gap: about
        // 0.0614 × 111.2 km ≈ 6.8 km, which matches the expected subtitle.
        val here = Location("gps").apply { latitude = 50.0; longitude = 19.9366 }
        val located = info.getPlacementableItems(Place, LocationState.Success(here))
        assertEquals(listOf("6.8 km from you" to true, "Floriańska 5, 31-019 Kraków" to true), located.map { it.subtitle to it.enabled })
        val contact = object : Detailed {
            override val email = EmailAddress("info@park.pl"); override val numbers = PhoneNumbers(listOf(" "))
            override val www = Www("park")
        }
        // The expected states mean a well-formed email gives an enabled row, while a blank phone
        // number and the www value "park" give disabled rows.
        assertEquals(listOf(true, false, false), info.getDetailedItems(contact).map { it.enabled })
    }

    @Test
    fun tripInfoFavouritesViewAndSnackbarShowTheirState() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The expected texts show that Duration here is in seconds (2700 s = 45 min) and Distance
        // in metres (12 400 m = 12.4 km), with HARD shown as "Difficult".
        val trip = TripDetailInfo(activity, null).apply { bind(Duration(2700), Distance(12_400.0), null, TripDifficulty.HARD) }
        activity.setContentView(trip)
        assertEquals(listOf("12.4 km", "45 min", "Difficult"), listOf(R.id.trip_info_distance_value,
            R.id.trip_info_duration_value, R.id.trip_info_level_value).map { trip.findViewById<TextView>(it).text.toString() })
        val heart = FavouritesView(activity, null)
        // The resource id that the heart's current drawable was created from, read through its
        // Robolectric shadow.
        fun shown() = shadowOf(heart.drawable).createdFromResId
        assertEquals(activity.getColor(R.color.brand_primary), ImageViewCompat.getImageTintList(heart)!!.defaultColor)
        assertEquals(R.drawable.ic_favourites_empty, shown())
        // The heart starts empty, and each render call swaps the drawable, so the two calls must
        // give opposite results.
        assertEquals(R.drawable.ic_favourites, heart.run { renderInFavourites(); shown() })
        assertEquals(R.drawable.ic_favourites_empty, heart.run { renderNotInFavourites(); shown() })

        var planned = false
        val root = activity.window.decorView
        // The lambda is the snackbar's action; clicking the Material snackbar_action view must run
        // it.
        FavouritesSnackbar(activity).showAdded { planned = true }
        // shownTexts lists the visible texts in layout order, so the snackbar's message followed
        // by its action label come last.
        waitFor { shownTexts(root).takeLast(2) == listOf("Added to favourites", "See") }
        root.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(planned)
        FavouritesSnackbar(activity).showRemoved()
        // No action label follows the removal message, so the text just before it is the trip's
        // level value from the content view.
        waitFor { shownTexts(root).takeLast(2) == listOf("Difficult", "Removed from favourites") }
    }

    @Test
    fun searchResultScreensAreLocalizedAndSerializable() {
        val screens = listOf(Settings(), Articles(), Quests(), Places(), Trips(), Favourite())
        // queryKey gives the shown label, which differs from the class name for Quests ("Outdoor
        // games") and Trips ("Routes").
        assertEquals(listOf("Settings", "Articles", "Outdoor games", "Places", "Routes", "Favourite"), screens.map { it.queryKey })
        screens.forEach { screen ->
            val serializer = serializer(screen.javaClass)
            val back = Json.decodeFromString(serializer, Json.encodeToString(serializer, screen)) as DefaultSearchResult
            assertEquals(screen.javaClass to screen.icon, back.javaClass to back.icon)
        }
    }

    @Test
    fun tasksReachTheServiceAsParcelables() {
        BackgroundTaskService.start(app, Bundle().putTasks(DOWNLOAD_MAP_TASK, DOWNLOAD_PICTURES_TASK))
        // A null bundle must still start the service; the expectation below shows that it then
        // carries only UPDATE_DATABASE_TASK.
        BackgroundTaskService.start(app, null)
        val received = (1..2).map {
            // nextStartedService hands back the started intents in start order. Writing the extras
            // into a Parcel and rewinding to position 0 before reading makes the tasks pass
            // through their Parcelable form.
            val parcel = Parcel.obtain().apply { writeBundle(shadowOf(app).nextStartedService.extras); setDataPosition(0) }
            parcel.readBundle()!!.getTasks()
        }
        assertEquals(listOf(listOf(DOWNLOAD_MAP_TASK, DOWNLOAD_PICTURES_TASK), listOf(UPDATE_DATABASE_TASK)), received)
        // A parcel holding a name that matches no task constant must make CREATOR throw
        // IllegalArgumentException.
        val unknown = Parcel.obtain().apply { writeString("UNKNOWN_TASK"); setDataPosition(0) }
        assertThrows(IllegalArgumentException::class.java) { TreespotTaskConstants.CREATOR.createFromParcel(unknown) }
    }
}
