/*
 * Reports one page load to WebViewListener: the first main-frame error becomes onPageError, and
 * the first finish with no error becomes onPageLoaded. A submit from the page and the close button
 * both reach onConsentSubmitted, the button with null. The two flags let each report fire at most
 * once and keep a failed load from also reporting loaded.
 */
package com.appodeal.consent.view

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.appodeal.consent.Consent
import com.appodeal.consent.ConsentManagerError
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows the consent page. The page reads the consent and custom vendors, and submits its JSON,
 * through the JavaScript interface `consent`.
 */
class ConsentWebView(
    context: Context,
    private val webViewListener: WebViewListener,
    private val consent: Consent,
    private val customVendors: List<String>,
) : WebView(context) {

    val isPageLoaded = AtomicBoolean(false)
    val hasError = AtomicBoolean(false)

    /** Closes the form without a new consent. */
    val closeButton = Button(context).apply {
        text = "Close"
        setOnClickListener { webViewListener.onConsentSubmitted(null) }
    }

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Finishes after the first one, or after an error, report nothing.
                if (!hasError.get() && isPageLoaded.compareAndSet(false, true)) webViewListener.onPageLoaded()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request counts as the main frame, and a null error gives the message
                // "null"; errors on subresources are ignored.
                if (request?.isForMainFrame != false && hasError.compareAndSet(false, true)) {
                    webViewListener.onPageError(ConsentManagerError.LoadingError(error?.description.toString()))
                }
            }
        }
        addJavascriptInterface(PageInterface(), "consent")
    }

    inner class PageInterface {
        @JavascriptInterface
        fun getConsent() = consent.toJson().toString()

        @JavascriptInterface
        fun getCustomVendors() = JSONArray(customVendors).toString()

        /**
         * Runs on the WebView's JavaScript thread, not the main thread; JSON that fails to parse
         * makes JSONObject throw here.
         */
        @JavascriptInterface
        fun submit(json: String) = webViewListener.onConsentSubmitted(JSONObject(json))
    }

    interface WebViewListener {
        fun onPageLoaded()
        fun onPageError(error: ConsentManagerError)
        fun onConsentSubmitted(json: JSONObject?)
    }
}
