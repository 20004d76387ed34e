/*
 * Maps inline MRAID view events onto view ad callbacks. Load and show failures are logged and
 * reported, using the same code-to-error table as the interstitial callback, while expand, shown,
 * close and video events are ignored. Browser opens use the view's own context. The class is
 * abstract and every handler here is final, so subclasses can add handlers but not change these.
 */
package com.appodeal.ads.adapters.iab.mraid.unified

import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedViewAdCallback
import com.explorestack.iab.IabError
import com.explorestack.iab.mraid.MraidView
import com.explorestack.iab.mraid.MraidViewListener
import com.explorestack.iab.utils.IabClickCallback

abstract class MraidViewCallback<UnifiedCallbackType : UnifiedViewAdCallback>(
    unifiedAdCallback: UnifiedCallbackType,
    mraidAdRequest: MraidAdRequest,
) : MraidAdListener<UnifiedCallbackType>(unifiedAdCallback, mraidAdRequest), MraidViewListener {

    final override fun onLoadFailed(mraidView: MraidView, iabError: IabError) {
        callback.printError(iabError.message, iabError.code)
        callback.onAdLoadFailed(
            when (iabError.code) {
                // Codes 0 and 6 yield InternalError, 1 ConnectionError, 2 IncorrectAdunit, 3
                // IncorrectCreative and 5 TimeoutError, and everything else, code 4 included,
                // yields NoFill.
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

    final override fun onExpand(mraidView: MraidView) {
    }

    /**
     * Showing a view reports nothing to the unified callback here.
     */
    final override fun onShown(mraidView: MraidView) {
    }

    final override fun onShowFailed(mraidView: MraidView, iabError: IabError) {
        callback.printError(iabError.message, iabError.code)
        callback.onAdShowFailed()
    }

    final override fun onClose(mraidView: MraidView) {
        //no op
    }

    final override fun onPlayVideo(mraidView: MraidView, url: String?) {
        //no op
    }

    final override fun onOpenBrowser(
        mraidView: MraidView,
        url: String?,
        iabClickCallback: IabClickCallback,
    ) {
        clickHandler.openBrowser(
            context = mraidView.context,
            url = url,
            clickSettings = request.bannerSettings,
            userAgent = request.userAgent,
            callback = MraidOpenBrowserCallback(this, iabClickCallback)
        )
    }
}
