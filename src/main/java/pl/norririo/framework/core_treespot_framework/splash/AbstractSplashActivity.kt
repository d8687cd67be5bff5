/*
 * Shows the splash layout, then runs the subclass's start tasks followed by its finishing step in
 * one lifecycle-bound coroutine, and passes both the launching intent's extras.
 */
package pl.norririo.framework.core_treespot_framework.splash

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractSplashActivity : AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract suspend fun initStartTasks(extras: Bundle?)

    abstract suspend fun onFinished(extras: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val extras = intent.extras
        // main dispatcher: delays follow the main looper's clock
        lifecycleScope.launch {
            // onFinished starts only after initStartTasks returns, and it may never run if the
            // activity is destroyed first.
            initStartTasks(extras)
            onFinished(extras)
        }
    }

    /**
     * Sub-millisecond parts are dropped, so 1.9 ms waits 1 ms.
     */
    protected suspend fun delayFor(duration: Duration) = delay(duration.inWholeMilliseconds)
}
