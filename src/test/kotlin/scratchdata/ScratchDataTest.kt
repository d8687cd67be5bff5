package scratchdata

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId as putRawQuestId
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_quest_database.QuestDatabase
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.wspolne_dziedzictwo_gra.baseScreens.splash.SplashActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.TaskState
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.putTasks

@RunWith(RobolectricTestRunner::class)
class ScratchDataTest {
    private val server = StandInServer(File("stubs/server/data")).apply { start() }

    @After fun tearDown() { server.stop(); stopKoin() }

    private fun runStartedService(task: TreespotTaskConstants = TreespotTaskConstants.UPDATE_DATABASE_TASK): Unit {
        val app = (RuntimeEnvironment.getApplication() as TreespotApplication)
        val intent: Intent = shadowOf(app).nextStartedService ?: error("no service started")
        Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val states = BackgroundTaskService.taskStates.value.orEmpty()
            if (states[task] == TaskState.FINISHED || states[task] == TaskState.FAILED) return
            Thread.sleep(50)
        }
    }

    @Test fun all() {
        TreespotApplication.baseUrl = server.url
        val app = (RuntimeEnvironment.getApplication() as TreespotApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        runStartedService()
        println("STATES " + BackgroundTaskService.taskStates.value)
        val db = QuestDatabase.get(app)
        var changes = 0
        QuestRepository(db).observeQuestChanges().observeForever { changes++ }
        val quests = QuestRepository(db).getQuests(QuestSqlBuilder().withAll().buildSql())
        println("QUESTS " + quests)
        println("LEVELS " + QuestLevelRepository(db).getLevels())
        println("PAGE " + db.findPageHtml("app-info-gra"))
        println("CATS " + db.findCategories("PLACE") + db.findCategories("TRIP"))
        val id = QuestId(1)
        println("DETAIL " + QuestDetailRepository(db).findQuestDetail(id))
        println("MISSING " + QuestDetailRepository(db).findQuestDetail(QuestId(99)))
        // media download
        BackgroundTaskService.start(app, Bundle().putTasks(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK).putQuestId(id))
        runStartedService(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK)
        println("STATES " + BackgroundTaskService.taskStates.value)
        println("QUEST FILES " + File(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path).list()?.toList())
        BackgroundTaskService.start(app, Bundle().putTasks(TreespotTaskConstants.DOWNLOAD_MAP_TASK))
        runStartedService(TreespotTaskConstants.DOWNLOAD_MAP_TASK)
        println("STATES " + BackgroundTaskService.taskStates.value)
        println("MAP FILES " + File(TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path).list()?.toList())
        // game
        val games = QuestGameRepository(db)
        val tasks = games.getTasks(id)
        println("TASKS " + tasks)
        games.startQuest(id)
        println("STARTED LIST " + QuestRepository(db).getQuests(QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()))
        tasks.forEachIndexed { i, t -> games.saveTaskResult(id, t.id, t.score, t.score, i % 2, if (i == 1) "" else t.passwordLetter) }
        games.finishQuest(id, 754)
        val detail = QuestDetailRepository(db).findQuestDetail(id)!!
        println("FINISHED " + detail.progress + " filled=" + QuestPasswordManager.isPasswordFilled((detail.progress as pl.norririo.treespot.questCommon.quest.QuestProgress.Finished).password))
        println("GAMES " + games.getGames(id))
        shadowOf(Looper.getMainLooper()).idle()
        println("CHANGES seen " + changes)
        games.resetQuest(id)
        println("RESET " + QuestDetailRepository(db).findQuestDetail(id)!!.progress + games.getGames(id))
        // bundles
        val b = Bundle().apply { questTask = tasks[1] }
        val p = android.os.Parcel.obtain(); b.writeToParcel(p, 0); p.setDataPosition(0)
        val b2 = Bundle.CREATOR.createFromParcel(p)
        println("TASK ROUNDTRIP " + (b2.getQuestTask() == tasks[1]) + " rawId=" + Bundle().putRawQuestId(5L).getQuestId() + " qid=" + Bundle().putQuestId(QuestId(6)).getQuestId())
        server.stop()
        BackgroundTaskService.start(app, null)
        val before = BackgroundTaskService.taskStates.value
        runStartedService(TreespotTaskConstants.DOWNLOAD_MAP_TASK)
        println("AFTER STOP " + BackgroundTaskService.taskStates.value + " quests still " + QuestRepository(db).getQuests(QuestSqlBuilder().withAll().buildSql()).size)
        // splash then opens the home after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        println("NEXT ACTIVITY " + shadowOf(splash).nextStartedActivity)
    }
}
