/*
 * Adds a style block to the page head that loads the settings' web-view font and sets it, with its
 * size, on the page body.
 */
package pl.norririo.framework.core.decorators

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class AboutAppWebViewDecorator : WebViewDecorator() {

    override fun head(): String = TreespotApplication.settings.webViewSettings.run {
        "<style>@font-face { font-family: '$WEB_VIEW_FONT'; src: url('$WEB_VIEW_FONT_PATH'); } " +
            "body { font-family: '$WEB_VIEW_FONT'; font-size: $WEB_VIEW_FONT_SIZE; }</style>"
    }
}
