/*
 * Wraps an HTML fragment in a full UTF-8 page with a device-width viewport, and subclasses add
 * head markup by overriding head().
 */
package pl.norririo.framework.core.decorators

open class WebViewDecorator {

    fun decorate(html: String): String =
        "<html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            head() +
            "</head><body>$html</body></html>"

    protected open fun head(): String = ""
}
