/*
 * Loads a rewarded MRAID ad: the generic params and callback are cast to rewarded types, and a
 * rewarded callback is built from them and this loader. An ad runnable over the markup and request
 * params is then launched on the shared IAB coroutine scope.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video

import android.content.Context

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidRewardedLoader
import com.appodeal.ads.adapters.iab.unified.IabAdListener
import com.appodeal.ads.adapters.iab.unified.IabAdRunnable
import com.appodeal.ads.adapters.iab.utils.IabCoroutines
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams

import kotlinx.coroutines.launch

class RewardedVideoAdLoader : MraidRewardedLoader() {

    override fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
        adm: String?,
    ) {
        // Casting fails with ClassCastException for params of any other ad type.
        val rewardedParams = unifiedAdParams as UnifiedRewardedParams
        val rewardedCallback = unifiedAdCallback as UnifiedRewardedCallback
        val callback = RewardedAdCallback(this, rewardedParams, rewardedCallback)
        val adRunnable = IabAdRunnable(
            context,
            adm,
            mraidAdRequest.params,
            IabAdRunnable.DEFAULT,
            IabAdListener(mraidAdRequest),
            callback
        )
        // The returned job is not kept, so load finishes before the ad does and leaves no handle
        // to cancel it.
        IabCoroutines.scope.launch {
            adRunnable.run()
        }
    }
}
