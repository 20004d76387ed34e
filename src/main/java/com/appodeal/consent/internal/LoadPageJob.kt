/*
 * Fetches the consent page and hands its HTML to the controller's web view. Overlapping loads and
 * invalid URLs are refused through onPageError. A page that is already loaded is reported as
 * loaded again without a new fetch. After a successful fetch the state stays PAGE_IS_LOADING.
 */
package com.appodeal.consent.internal

import com.appodeal.consent.ConsentManagerError
import java.net.URL

internal class LoadPageJob(private val controller: ConsentFormController) {

    suspend fun run() {
        if (controller.state == ConsentFormController.PAGE_IS_LOADING) {
            return controller.onPageError(ConsentManagerError.ShowingError("Cannot simultaneously load multiple consent forms."))
        }
        if (controller.state == ConsentFormController.PAGE_LOADED) {
            return controller.onPageLoaded()
        }

        val url = ConsentStore.consentUrl
        // Any exception from the URL constructor marks the address as invalid. No request is made
        // at this point.
        val isUrlValid = runCatching { URL(url) }.isSuccess
        if (!isUrlValid) {
            return controller.onPageError(ConsentManagerError.LoadingError("Consent url is not valid."))
        }

        controller.state = ConsentFormController.PAGE_IS_LOADING
        val webView = controller.webViewLazy.value
        // The flags are reset and the cache is cleared before each fetch, so results from an
        // earlier load do not carry over.
        webView.isPageLoaded.set(false)
        webView.hasError.set(false)
        webView.clearCache(true)

        PageLoader.load(ConsentStore.consentUrl)
            .onSuccess { pageContent ->
                if (pageContent.isNullOrEmpty()) {
                    // An empty page or a failed fetch puts the state back to READY, so a later run
                    // can try again.
                    controller.state = ConsentFormController.READY
                    controller.onPageError(ConsentManagerError.LoadingError("Consent page is not valid."))
                } else {
                    webView.loadDataWithBaseURL(null, pageContent, "text/html", "UTF-8", null)
                }
            }
            .onFailure {
                controller.state = ConsentFormController.READY
                controller.onPageError(ConsentManagerError.LoadingError(it.toString()))
            }
    }
}
