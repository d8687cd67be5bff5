package pl.norririo.treespot.wspolne_dziedzictwo_gra

import android.os.Bundle

/**
 * A part of the app that needs work done at start, before the home opens. The splash runs every
 * component of App.components.
 */
interface AppComponent {
    suspend fun initStartTasks(extras: Bundle?)
}
