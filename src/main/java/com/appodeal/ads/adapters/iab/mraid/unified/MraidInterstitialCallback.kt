/*
 * Translates fullscreen MRAID interstitial events into unified fullscreen callbacks. Load, show
 * and close go straight through, IAB error codes become loading errors, and browser opens go to
 * the shared click handler with the request's click settings and user agent. Only onClose is left
 * open for subclasses.
 */
package com.appodeal.ads.adapters.iab.mraid.unified

import android.content.Context

import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.explorestack.iab.IabError
import com.explorestack.iab.mraid.MraidInterstitial
import com.explorestack.iab.mraid.MraidInterstitialListener
import com.explorestack.iab.utils.IabClickCallback

/**
 * The stored context is what onOpenBrowser hands to the click handler.
 */
open class MraidInterstitialCallback<UnifiedCallbackType : UnifiedFullscreenAdCallback>(
    @JvmField val context: Context,
    unifiedAdCallback: UnifiedCallbackType,
    mraidAdRequest: MraidAdRequest,
) : MraidAdListener<UnifiedCallbackType>(unifiedAdCallback, mraidAdRequest),
    MraidInterstitialListener {

    final override fun onLoaded(mraidInterstitial: MraidInterstitial) {
        callback.onAdLoaded()
    }

    /**
     * The error is logged before the failure is reported.
     */
    final override fun onLoadFailed(mraidInterstitial: MraidInterstitial, iabError: IabError) {
        callback.printError(iabError.message, iabError.code)
        callback.onAdLoadFailed(
            when (iabError.code) {
                0 -> LoadingError.InternalError
                1 -> LoadingError.ConnectionError
                2 -> LoadingError.IncorrectAdunit
                3 -> LoadingError.IncorrectCreative
                5 -> LoadingError.TimeoutError
                6 -> LoadingError.InternalError
                else -> LoadingError.NoFill
            }
        )
    }

    final override fun onShown(mraidInterstitial: MraidInterstitial) {
        callback.onAdShown()
    }

    final override fun onShowFailed(mraidInterstitial: MraidInterstitial, iabError: IabError) {
        callback.printError(iabError.message, iabError.code)
        callback.onAdShowFailed()
    }

    /**
     * Not final, unlike the other handlers, so a subclass may change what closing reports.
     */
    override fun onClose(mraidInterstitial: MraidInterstitial) {
        callback.onAdClosed()
    }

    final override fun onPlayVideo(mraidInterstitial: MraidInterstitial, url: String?) {
        //no op
    }

    final override fun onOpenBrowser(
        mraidInterstitial: MraidInterstitial,
        url: String?,
        iabClickCallback: IabClickCallback,
    ) {
        clickHandler.openBrowser(
            context = context,
            url = url,
            clickSettings = request.bannerSettings,
            userAgent = request.userAgent,
            callback = MraidOpenBrowserCallback(this, iabClickCallback)
        )
    }
}
