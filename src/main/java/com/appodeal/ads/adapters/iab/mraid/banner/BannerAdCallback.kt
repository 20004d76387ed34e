/*
 * Hands a loaded banner's MraidView to the host's banner callback as onAdLoaded. Other renderer
 * events go to MraidViewCallback, which reads loader.request, so build this only after
 * MraidLoader.load has set it.
 */
package com.appodeal.ads.adapters.iab.mraid.banner

import com.appodeal.ads.adapters.iab.mraid.unified.MraidBannerLoader
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewCallback
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.explorestack.iab.mraid.MraidView

class BannerAdCallback(
    loader: MraidBannerLoader,
    unifiedBannerParams: UnifiedBannerParams,
    unifiedBannerCallback: UnifiedBannerCallback,
) : MraidViewCallback<UnifiedBannerCallback>(unifiedBannerCallback, loader.request) {

    override fun onLoaded(mraidView: MraidView) {
        callback.onAdLoaded(mraidView)
    }
}
