/*
 * Reads a page's HTML by slug from the quest database on the IO dispatcher, wraps it with the
 * subclass's decorator and loads it into the web view. The slug comes from the arguments unless a
 * subclass overrides it, and a missing slug or a missing page yields an empty decorated page.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.framework.treespot_quest_database.QuestDatabase

abstract class WebViewBaseFragment : ArgumentProcessorFragment() {

    abstract val webViewResourceId: Int
    abstract val defaultDecorator: WebViewDecorator

    open val slug: String?
        get() = arguments?.getSlug()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The slug is captured before launching, so the lookup uses the value read at view
        // creation.
        val slug = slug
        val database = QuestDatabase.get(requireContext())
        // The coroutine is tied to the view's lifecycle, so the load is cancelled if the view is
        // destroyed before it completes.
        viewLifecycleOwner.lifecycleScope.launch {
            val html = withContext(DispatcherProvider.IO) {
                slug?.let { database.findPageHtml(it) }
            }.orEmpty()
            view.findViewById<WebView>(webViewResourceId).loadDataWithBaseURL(
                BASE_URL, defaultDecorator.decorate(html), "text/html", "UTF-8", null
            )
        }
    }

    private companion object {
        /**
         * Relative URLs in the page resolve against the app's resources, so a src of
         * drawable/x.png points at that resource.
         */
        const val BASE_URL = "file:///android_res/"
    }
}
