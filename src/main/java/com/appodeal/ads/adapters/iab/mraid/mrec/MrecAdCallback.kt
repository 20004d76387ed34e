/*
 * Hands a loaded MREC's MraidView to the host's MREC callback as onAdLoaded, as the banner
 * callback does. loader.request must already be set by MraidLoader.load when this is built.
 */
package com.appodeal.ads.adapters.iab.mraid.mrec

import com.appodeal.ads.adapters.iab.mraid.unified.MraidMrecLoader
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams
import com.explorestack.iab.mraid.MraidView

class MrecAdCallback(
    loader: MraidMrecLoader,
    unifiedMrecParams: UnifiedMrecParams,
    unifiedMrecCallback: UnifiedMrecCallback,
) : MraidViewCallback<UnifiedMrecCallback>(unifiedMrecCallback, loader.request) {

    override fun onLoaded(mraidView: MraidView) {
        callback.onAdLoaded(mraidView)
    }
}
