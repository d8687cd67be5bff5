package pl.norririo.framework.core.decorators

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * Shows the page in the app's font and default size, from the web view settings (read when the
 * page is decorated, so the app's settings are set by then).
 */
class AboutAppWebViewDecorator(
    private val settings: () -> BaseWebViewSettings = { TreespotApplication.settings.webViewSettings }
) : WebViewDecorator() {

    override fun head(): String = settings().run {
        "<style>@font-face { font-family: '$WEB_VIEW_FONT'; src: url('$WEB_VIEW_FONT_PATH'); } " +
            "body { font-family: '$WEB_VIEW_FONT'; font-size: $WEB_VIEW_FONT_SIZE; }</style>"
    }
}
