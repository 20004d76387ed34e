/*
 * Joins the host's interstitial callback to MraidInterstitialCallback and adds no behavior of its
 * own. loader.context and loader.request are lateinit, so MraidLoader.load must set them before
 * this is built, or reading them throws.
 */
package com.appodeal.ads.adapters.iab.mraid.interstitial

import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialCallback
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialLoader
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams

class InterstitialAdCallback(
    loader: MraidInterstitialLoader,
    unifiedInterstitialParams: UnifiedInterstitialParams,
    unifiedInterstitialCallback: UnifiedInterstitialCallback,
) : MraidInterstitialCallback<UnifiedInterstitialCallback>(loader.context, unifiedInterstitialCallback, loader.request)
