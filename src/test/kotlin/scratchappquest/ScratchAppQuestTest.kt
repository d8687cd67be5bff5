package scratchappquest

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.framework.treespot_quest_database.QuestDatabaseUpdater
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.appQuest.user.LevelPointsCalculator
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.AppActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.putNavigationDestination
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class ScratchAppQuestTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private val ctx get() = RuntimeEnvironment.getApplication()

    private fun idle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out += "${v.resources.getResourceEntryName(v.id.takeIf { it > 0 } ?: android.R.id.text1)}=${v.text}"
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun png(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File("/tmp/appquest-$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun loadDb() {
        QuestDatabaseUpdater(QuestDatabase.get(ctx)).update(File("stubs/server/data/database.json").readText())
    }

    @Test
    fun levels() {
        loadDb()
        val c = LevelPointsCalculator(QuestLevelRepository(QuestDatabase.get(ctx)).getLevels())
        listOf(0, 1, 2, 4, 6, 9).forEach { println("LEVEL $it -> ${c.calculate(it)}") }
    }

    @Test
    fun detailGameSummary() {
        loadDb()
        val quest = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path
        val intent = Intent(ctx, AppActivity::class.java).putExtras(Bundle().apply {
            putNavigationDestination(R.id.quest_detail_feature); putQuestId(QuestId(1))
        })
        val detail = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        println("DETAIL not ready: " + texts(detail.window.decorView))
        File("stubs/server/data/media").listFiles()!!.forEach { it.copyTo(File(quest, it.name), true) }
        QuestDatabase.get(ctx).notifyChanged()
        idle()
        println("DETAIL ready: " + texts(detail.window.decorView))
        png(detail.window.decorView, "detail-new")
        detail.findViewById<View>(R.id.start_game).performClick()
        val started = shadowOf(detail).nextStartedActivity
        println("STARTED ${started.component} ${started.extras?.keySet()}")
        val gameController = Robolectric.buildActivity(QuestGameActivity::class.java, started).setup()
        val game = gameController.get()
        idle()
        println("GAME: " + texts(game.window.decorView))
        fun answer(a: String) {
            game.findViewById<EditText>(R.id.game_answer).setText(a)
            game.findViewById<View>(R.id.game_check).performClick(); idle()
            println("GAME after $a: " + texts(game.window.decorView))
        }
        answer("zle")
        answer("xvi")
        png(game.window.decorView, "game-chest")
        game.findViewById<View>(R.id.game_open_chest).performClick(); idle()
        println("AFTER RUN started=${shadowOf(game).nextStartedActivity?.component}")
        ChestQuestResultTransmitter.onCoinClicked(); idle()
        println("GAME after chest: " + texts(game.window.decorView))
        answer("Mariacka")
        answer("Barbakan")
        println("GAME finishing=${game.isFinishing}")
        idle()
        println("AFTER FINISH: " + texts(detail.window.decorView))
        png(detail.window.decorView, "summary")
        detail.onBackPressed(); idle()
        println("DETAIL finished: " + texts(detail.window.decorView))
        png(detail.window.decorView, "detail-finished")
        detail.findViewById<View>(R.id.diploma_button).performClick(); idle()
        println("DIPLOMA: " + texts(detail.window.decorView))
        png(detail.window.decorView, "diploma")
    }

    @Test
    fun accountScreens() {
        loadDb()
        val server = pl.norririo.stubs.server.StandInServer(File("stubs/server/data")).apply { start() }
        TreespotApplication.baseUrl = server.url
        try {
            fun open(dest: Int): AppActivity {
                val i = Intent(ctx, AppActivity::class.java).putExtras(Bundle().apply { putNavigationDestination(dest) })
                return Robolectric.buildActivity(AppActivity::class.java, i).setup().get().also { idle(); idle() }
            }
            val home1 = Robolectric.buildActivity(pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity::class.java).setup().get()
            idle(); idle()
            println("HOME signed out: " + texts(home1.window.decorView))
            png(home1.window.decorView, "home-out")
            val account = org.koin.core.context.GlobalContext.get().get<pl.norririo.library.userAccountLibrary.UserAccount<pl.norririo.framework.questUserAccount.QuestUserData>>()
            println("SIGNIN " + kotlinx.coroutines.runBlocking { account.signIn("anna", "anna123") })
            idle(); idle()
            println("HOME signed in: " + texts(home1.window.decorView))
            png(home1.window.decorView, "home-in")
            val profile = open(pl.norririo.treespot.wspolne_dziedzictwo_gra.R.id.feature_user_profile)
            println("PROFILE: " + texts(profile.window.decorView))
            png(profile.window.decorView, "profile")
            profile.findViewById<View>(R.id.all_levels).performClick(); idle()
            println("LEVELS: " + texts(profile.window.decorView))
            png(profile.window.decorView, "levels")
            val ranking = open(pl.norririo.treespot.wspolne_dziedzictwo_gra.R.id.feature_ranking)
            println("RANKING: " + texts(ranking.window.decorView))
            png(ranking.window.decorView, "ranking")
            server.stop()
            val ranking2 = open(pl.norririo.treespot.wspolne_dziedzictwo_gra.R.id.feature_ranking)
            println("RANKING down: " + texts(ranking2.window.decorView))
            val profile2 = open(pl.norririo.treespot.wspolne_dziedzictwo_gra.R.id.feature_user_profile)
            println("PROFILE down: " + texts(profile2.window.decorView))
        } finally {
            server.stop()
        }
    }
}
