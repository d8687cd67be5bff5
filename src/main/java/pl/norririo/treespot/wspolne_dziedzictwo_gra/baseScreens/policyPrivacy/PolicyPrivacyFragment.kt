package pl.norririo.treespot.wspolne_dziedzictwo_gra.baseScreens.policyPrivacy

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.wspolne_dziedzictwo_gra.R

class PolicyPrivacyFragment : WebViewBaseFragment() {

    override val slug: String = PRIVACY_POLICY_SLUG

    override val webViewResourceId = R.id.app_web_view

    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()

    override val layoutId = R.layout.about_app_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.app_web_view).apply {
            setBackgroundColor(Color.TRANSPARENT)
            overScrollMode = WebView.OVER_SCROLL_NEVER
        }
    }

    companion object {
        const val PRIVACY_POLICY_SLUG = "privacy-policy"
    }
}
