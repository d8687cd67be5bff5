/*
 * Splash screen that, on start, runs each registered component's start tasks, marks the first run
 * in ApplicationPreferences and starts BackgroundTaskService. When finished, it waits two seconds
 * and opens SingleStackIntroActivity as the root of a fresh task, with no transition animation.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.baseScreens.splash

import android.content.Intent
import android.os.Bundle
import kotlin.time.seconds
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.wspolne_dziedzictwo_gra.App
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R
import pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.wspolne_dziedzictwo_gra.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId = R.layout.activity_splash

    override suspend fun onFinished(extras: Bundle?) {
        delayFor(2.seconds)

        Intent(this, SingleStackIntroActivity::class.java).apply {
            // Clearing the task leaves nothing behind the intro screen, so pressing back cannot
            // return to the splash.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
            overridePendingTransition(0, 0)
        }
    }

    override suspend fun initStartTasks(extras: Bundle?) {
        App.components.forEach { it.initStartTasks(extras) }

        if (ApplicationPreferences().wasFirstTimeRun.not()) {
            ApplicationPreferences().wasFirstTimeRun = true
        }

        // Runs only after the suspending start tasks of every component in App.components have
        // completed one after another.
        BackgroundTaskService.start(this, extras)
    }
}
