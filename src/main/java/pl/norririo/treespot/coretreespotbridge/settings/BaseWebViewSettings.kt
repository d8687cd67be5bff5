package pl.norririo.treespot.coretreespotbridge.settings

/**
 * The font that pages shown in a WebView use: its family name, its file and the default size.
 */
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_PATH: String
    abstract val WEB_VIEW_FONT_SIZE: String
}
