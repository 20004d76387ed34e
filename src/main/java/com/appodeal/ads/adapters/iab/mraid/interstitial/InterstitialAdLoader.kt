/*
 * Starts an interstitial load: the generic params and callback are cast to their interstitial
 * types and wrapped in an interstitial callback. That callback and a listener over the request go
 * to an ad runnable built from the markup and request params.
 */
package com.appodeal.ads.adapters.iab.mraid.interstitial

import android.content.Context

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialLoader
import com.appodeal.ads.adapters.iab.unified.IabAdListener
import com.appodeal.ads.adapters.iab.unified.IabAdRunnable
import com.appodeal.ads.adapters.iab.utils.IabCoroutines
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams

import kotlinx.coroutines.launch

class InterstitialAdLoader : MraidInterstitialLoader() {

    override fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
        adm: String?,
    ) {
        // A mismatched params or callback type fails here with ClassCastException before any work
        // starts.
        val interstitialParams = unifiedAdParams as UnifiedInterstitialParams
        val interstitialCallback = unifiedAdCallback as UnifiedInterstitialCallback
        val callback = InterstitialAdCallback(this, interstitialParams, interstitialCallback)
        val adRunnable = IabAdRunnable(
            context,
            adm,
            mraidAdRequest.params,
            IabAdRunnable.DEFAULT,
            IabAdListener(mraidAdRequest),
            callback
        )
        // The runnable runs inside a coroutine on the shared scope, so load does not wait for it.
        IabCoroutines.scope.launch {
            adRunnable.run()
        }
    }
}
