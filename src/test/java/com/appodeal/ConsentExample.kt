/*
 * Each awaitMain waits for what the next step needs: the web view with its page data before
 * onPageFinished is fired, a listener call before show, the started intent before the activity is
 * built, and two listener calls before the submit.
 */
package com.appodeal

import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.view.ConsentActivity
import com.appodeal.consent.view.ConsentWebView
import com.appodeal.stubs.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's part, and the web engine's: loads and shows the form, submits from the page, prints the outcome. */
@RunWith(RobolectricTestRunner::class)
class ConsentExample {

    @Test
    fun run() = StandInServer().use { server ->
        val app = RuntimeEnvironment.getApplication()
        ConsentManager.consentUrl = "${server.url}/consent"
        val listener = ConsentCalls()
        val form = ConsentForm(app, listener)
        form.load()
        val webView by form.controller.webViewLazy
        awaitMain { form.controller.webViewLazy.isInitialized() && shadowOf(webView).lastLoadDataWithBaseURL != null }
        // Plays the web engine by firing onPageFinished by hand, which gives the listener its
        // first call.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        awaitMain { listener.calls.isNotEmpty() }
        form.show()
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // Building the activity from the started intent runs onCreate, which leads to the second
        // listener call.
        Robolectric.buildActivity(ConsentActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        awaitMain { listener.calls.size == 2 }
        (shadowOf(webView).getJavascriptInterface("consent") as ConsentWebView.PageInterface).submit("{\"status\":\"PERSONALIZED\"}")
        // The third call is the close that the submit leads to.
        awaitMain { listener.calls.size == 3 }
        println("Listener calls: ${listener.calls}")
        println("Stored consent: ${ConsentManager.consent}")
    }
}
