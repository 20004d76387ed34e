package com.appodeal.ads.adapters.iab.mraid.unified

import android.app.Activity
import android.content.Context
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams

/**
 * Base of the format loaders: the host's load keeps the context and request that the format's
 * callbacks read, then runs the format's load.
 */
abstract class MraidLoader {

    /**
     * Set only by load; reading it before the first load throws.
     */
    lateinit var context: Context
        private set
    lateinit var request: MraidAdRequest
        private set

    /**
     * Each load replaces the stored request, so show always reaches the ad of the latest load.
     */
    fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
    ) {
        // Context and request are set before the format's load, so callbacks built inside that
        // load can read them.
        this.context = context
        request = mraidAdRequest
        load(context, unifiedAdParams, mraidAdRequest, unifiedAdCallback, mraidAdRequest.adm)
    }

    abstract fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
        adm: String?,
    )
}

abstract class MraidBannerLoader : MraidLoader()

abstract class MraidMrecLoader : MraidLoader()

abstract class MraidFullscreenLoader : MraidLoader() {

    /** Shows the interstitial of the last load; the renderer reports onShowFailed if it isn't loaded. */
    fun show(activity: Activity) {
        request.mraidInterstitial?.show(activity)
    }
}

abstract class MraidInterstitialLoader : MraidFullscreenLoader()

abstract class MraidRewardedLoader : MraidFullscreenLoader()
