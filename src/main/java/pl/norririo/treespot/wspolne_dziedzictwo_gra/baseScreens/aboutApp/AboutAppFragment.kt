/*
 * Shows the about-application screen in a web view handled by WebViewBaseFragment. It supplies the
 * layout, the web view id and an AboutAppWebViewDecorator. Once the view exists, it makes the web
 * view transparent and turns off its overscroll effect.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.baseScreens.aboutApp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

class AboutAppFragment : WebViewBaseFragment() {

    /**
     * Lazy, so getString runs on first read rather than at construction, when the fragment may not
     * yet have a context.
     */
    val title: String by lazy { getString(R.string.about_application) }

    override val webViewResourceId = R.id.app_web_view

    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()

    override val layoutId = R.layout.about_app_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<WebView>(R.id.app_web_view)
            .setBackgroundColor(Color.TRANSPARENT)

        requireView().findViewById<WebView>(R.id.app_web_view)
            .overScrollMode = WebView.OVER_SCROLL_NEVER

    }
}
