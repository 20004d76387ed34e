/*
 * Loads a banner creative: it narrows the generic params and callback to their banner types, wraps
 * them in a banner callback, builds an ad runnable from the markup and request params, and runs it
 * on the shared IAB coroutine scope.
 */
package com.appodeal.ads.adapters.iab.mraid.banner

import android.content.Context

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidBannerLoader
import com.appodeal.ads.adapters.iab.unified.IabAdListener
import com.appodeal.ads.adapters.iab.unified.IabAdRunnable
import com.appodeal.ads.adapters.iab.utils.IabCoroutines
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams

import kotlinx.coroutines.launch

class BannerAdLoader : MraidBannerLoader() {

    override fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
        adm: String?,
    ) {
        // Both casts throw ClassCastException if the caller passes params or a callback of another
        // ad type.
        val bannerParams = unifiedAdParams as UnifiedBannerParams
        val bannerCallback = unifiedAdCallback as UnifiedBannerCallback
        val bannerAdCallback = BannerAdCallback(this, bannerParams, bannerCallback)
        val adRunnable = IabAdRunnable(
            context,
            adm,
            mraidAdRequest.params,
            IabAdRunnable.DEFAULT,
            IabAdListener(mraidAdRequest),
            bannerAdCallback
        )
        // load returns at once, and results arrive later through the callback.
        IabCoroutines.scope.launch {
            adRunnable.run()
        }
    }
}
