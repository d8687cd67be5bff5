/*
 * Overrides BaseWebViewSettings with fixed string values for this app's web view.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.settings

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/*
Czcionka i domyślna wielkość czcionki w WebView
 */
object WebViewSettings: BaseWebViewSettings() {

    override val WEB_VIEW_FONT
        get() = "Rubik_regular"

    /**
     * This android_res URL resolves into res/font, so renaming that font file breaks this path.
     */
    override val WEB_VIEW_FONT_PATH
        get() = "file:///android_res/font/rubik_regular.ttf"

    override val WEB_VIEW_FONT_SIZE
        get() = "14px"
}
