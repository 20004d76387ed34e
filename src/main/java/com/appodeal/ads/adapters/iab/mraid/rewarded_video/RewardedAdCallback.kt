/*
 * Runs a rewarded ad through MraidInterstitialCallback, built from the loader's context and
 * request, so it loads and shows as an interstitial does; only the close differs.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video

import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialCallback
import com.appodeal.ads.adapters.iab.mraid.unified.MraidRewardedLoader
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import com.explorestack.iab.mraid.MraidInterstitial

/**
 * Reports the reward to the host before the close.
 */
class RewardedAdCallback(
    loader: MraidRewardedLoader,
    unifiedRewardedParams: UnifiedRewardedParams,
    unifiedRewardedCallback: UnifiedRewardedCallback,
) : MraidInterstitialCallback<UnifiedRewardedCallback>(loader.context, unifiedRewardedCallback, loader.request) {

    override fun onClose(mraidInterstitial: MraidInterstitial) {
        // Comes before super.onClose so the host hears onAdFinished ahead of onAdClosed, which is
        // the order MraidAdapterTest expects.
        callback.onAdFinished()
        super.onClose(mraidInterstitial)
    }
}
