package pl.norririo.framework.core.decorators

/**
 * Wraps a page's HTML body into a whole document sized for the phone screen. Subclasses add their
 * own head content (styles).
 */
open class WebViewDecorator {

    fun decorate(html: String): String =
        "<html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            head() +
            "</head><body>$html</body></html>"

    protected open fun head(): String = ""
}
