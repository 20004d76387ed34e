/*
 * Moves a consent form through the READY, PAGE_IS_LOADING, PAGE_LOADED and SHOWING states and
 * passes web view callbacks on to a ConsentFormListener. Each callback runs in a coroutine on the
 * Main dispatcher, so state changes and listener calls happen on the main thread. LoadPageJob and
 * ShowFormJob read and set the shared state field. A submitted consent sets the state back to
 * READY, closes the form's activity, and stores and saves the result.
 */
package com.appodeal.consent.internal

import android.app.Activity
import android.content.Context
import com.appodeal.consent.Consent
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.view.ConsentActivity
import com.appodeal.consent.view.ConsentWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

interface ConsentFormListener {
    fun onLoaded()
    fun onOpened()
    fun onClosed()
    fun onError(error: ConsentManagerError)
}

internal class ConsentFormController(
    private val context: Context,
    internal val listener: ConsentFormListener,
) : ConsentWebView.WebViewListener {

    internal val scope = CoroutineScope(Dispatchers.Main)

    internal var state = READY
    internal var activity: Activity? = null

    /**
     * The web view is built on first access, so it takes whatever consent and custom vendors
     * ConsentManager holds at that moment, and later loads and shows reuse the same instance.
     */
    internal val webViewLazy: Lazy<ConsentWebView> = lazy {
        ConsentWebView(
            context = context,
            webViewListener = this,
            consent = ConsentManager.consent,
            customVendors = ConsentManager.customVendors
        )
    }

    override fun onPageLoaded() {
        scope.launch {
            // PAGE_LOADED makes a later LoadPageJob report loaded at once, and it is the only
            // state ShowFormJob accepts.
            state = PAGE_LOADED
            listener.onLoaded()
        }
    }

    override fun onPageError(error: ConsentManagerError) {
        scope.launch {
            // A web view error ends the load in progress, so a later load can start again.
            if (state == PAGE_IS_LOADING && error is ConsentManagerError.LoadingError) state = READY
            listener.onError(error)
        }
    }

    override fun onConsentSubmitted(json: JSONObject?) {
        scope.launch {
            state = READY

            // Clearing the showing flag and the activity reference lets ShowFormJob open the form
            // again.
            ConsentActivity.isShowing = false
            activity?.finish()
            activity = null
            ConsentStore.isFormShown = false
            // Without a submitted result the stored consent falls back to non-personalized
            val newConsent = if (json == null) {
                ConsentStore.consent.copy(status = Consent.Status.NON_PERSONALIZED)
            } else {
                Consent(json)
            }
            ConsentStore.consent = newConsent
            ConsentPersistence.saveConsent(newConsent, context.applicationContext)
            ConsentPersistence.saveConsentInfo(ConsentStore.consent, context.applicationContext)

            listener.onClosed()
        }
    }

    // Form states
    internal companion object {
        const val READY = 1
        const val PAGE_IS_LOADING = 2
        const val PAGE_LOADED = 3
        const val SHOWING = 4
    }
}
