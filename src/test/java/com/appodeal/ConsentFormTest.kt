/*
 * JUnit makes a new instance for each test, so each test gets its own StandInServer, whose URL
 * goes into ConsentManager.consentUrl, plus a ConsentForm and a ConsentCalls log that the
 * assertions read. ConsentManager and ConsentActivity's companion are shared across tests, so
 * every test that shows the form closes it before ending.
 */
package com.appodeal

import android.content.Context
import android.content.Intent
import com.appodeal.consent.Consent
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.view.ConsentActivity
import com.appodeal.consent.view.ConsentWebView
import com.appodeal.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the app's part, and the web engine's: it calls the WebViewClient and the page's interface. */
@RunWith(RobolectricTestRunner::class)
class ConsentFormTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().also { ConsentManager.consentUrl = "${it.url}/consent" }
    private val listener = ConsentCalls()
    private val calls = listener.calls
    private val form = ConsentForm(app, listener)
    /**
     * A getter, because the web view is lazy; reading value creates it if no load has created it
     * yet.
     */
    private val webView: ConsentWebView get() = form.controller.webViewLazy.value

    @After
    fun stopServer() = server.close()

    private fun call(action: () -> Unit): String {
        val before = calls.size
        action()
        awaitMain { calls.size > before }
        return calls.last()
    }

    private fun load(): String {
        val before = calls.size
        val loaded = form.controller.webViewLazy
        // Keeps the previous page data so the wait below can compare by identity; that way even a
        // reload of the same HTML counts as new.
        val previous = if (loaded.isInitialized()) shadowOf(webView).lastLoadDataWithBaseURL else null
        form.load()
        awaitMain { calls.size > before || loaded.isInitialized() && shadowOf(webView).lastLoadDataWithBaseURL !== previous }
        // A new log entry before any new page data means the load failed, as with a bad URL or an
        // empty page.
        if (calls.size > before) return calls.last()
        // Otherwise the page data arrived, and firing onPageFinished leads to "loaded".
        return call { shadowOf(webView).webViewClient.onPageFinished(webView, null) }
    }

    private fun show(): Pair<ConsentActivity, Intent> {
        form.show()
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
        // show returns once the log's last entry is "opened", which follows the activity's
        // onCreate.
        awaitMain { calls.last() == "opened" }
        return activity to intent
    }

    @Test
    fun loadsThePage() {
        assertEquals("loaded", load())
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("consent.submit("))
    }

    @Test
    fun showsTheForm() {
        load()
        val (activity, intent) = show()
        // The form is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // the mask checks that flag alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // A shared root view shows that the close button sits in the activity's window.
        assertEquals(activity.window.decorView, webView.closeButton.rootView)
        call { webView.closeButton.performClick() }
    }

    @Test
    fun submittedConsentIsStored() {
        ConsentManager.customVendors = listOf("Vendor A")
        load()
        val (activity, _) = show()
        val page = shadowOf(webView).getJavascriptInterface("consent") as ConsentWebView.PageInterface
        assertEquals("[\"Vendor A\"]", page.getCustomVendors())
        assertEquals(ConsentManager.consent.toJson().toString(), page.getConsent())

        assertEquals("closed", call { page.submit("{\"status\":\"PERSONALIZED\"}") })
        assertEquals(Consent.Status.PERSONALIZED, ConsentManager.consent.status)
        // Consent(PERSONALIZED).toJson() gives {"status":"PERSONALIZED"}, the exact string stored
        // under "consent".
        assertEquals("{\"status\":\"PERSONALIZED\"}", app.getSharedPreferences("appodeal_consent", Context.MODE_PRIVATE).getString("consent", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeWithoutConsentStoresNonPersonalized() {
        load()
        val (activity, _) = show()
        // Back and the close button both report "closed"; with no submitted consent, the status
        // becomes NON_PERSONALIZED.
        @Suppress("DEPRECATION")
        assertEquals("closed", call { activity.onBackPressed() })
        assertTrue(activity.isFinishing)
        assertEquals(Consent.Status.NON_PERSONALIZED, ConsentManager.consent.status)

        load()
        show()
        assertEquals("closed", call { webView.closeButton.performClick() })
    }

    @Test
    fun loadAndShowErrors() {
        val url = ConsentManager.consentUrl
        ConsentManager.consentUrl = "not a url"
        assertEquals("LoadingError: Consent url is not valid.", load())
        // A server closed right away leaves a URL whose fetch is refused.
        ConsentManager.consentUrl = StandInServer().let { it.close(); "${it.url}/consent" }
        assertTrue(load().startsWith("LoadingError: java.net.ConnectException"))
        ConsentManager.consentUrl = url
        server.consentPage = ""
        assertEquals("LoadingError: Consent page is not valid.", load())
        assertEquals("ShowingError: Consent form is not ready to be displayed.", call { form.show() })

        server.consentPage = "<html></html>"
        // Left running, so the load() below is a second load while this one is still going.
        form.load()
        assertEquals("ShowingError: Cannot simultaneously load multiple consent forms.", load())
        // The first load's page arrives; an error is fired for it instead of a finish.
        awaitMain { shadowOf(webView).lastLoadDataWithBaseURL?.data == "<html></html>" }
        assertEquals("LoadingError: null", call { shadowOf(webView).webViewClient.onReceivedError(webView, null, null) })
        // After an error a new load succeeds, and loading a form that is already loaded reports
        // "loaded" again.
        assertEquals("loaded", load())
        assertEquals("loaded", load())

        show()
        assertEquals("ShowingError: Consent form is already displayed.", call { form.show() })
        call { webView.closeButton.performClick() }
    }
}
