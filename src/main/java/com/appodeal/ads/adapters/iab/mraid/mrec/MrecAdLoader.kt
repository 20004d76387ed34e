/*
 * Loads an MREC creative the same way as the other MRAID loaders: it casts the params and callback
 * to MREC types, wraps them in an MREC callback, builds the ad runnable and launches it on the
 * shared scope.
 */
package com.appodeal.ads.adapters.iab.mraid.mrec

import android.content.Context

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidMrecLoader
import com.appodeal.ads.adapters.iab.unified.IabAdListener
import com.appodeal.ads.adapters.iab.unified.IabAdRunnable
import com.appodeal.ads.adapters.iab.utils.IabCoroutines
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams

import kotlinx.coroutines.launch

class MrecAdLoader : MraidMrecLoader() {

    override fun load(
        context: Context,
        unifiedAdParams: UnifiedAdParams,
        mraidAdRequest: MraidAdRequest,
        unifiedAdCallback: UnifiedAdCallback,
        adm: String?,
    ) {
        // Throws ClassCastException when the caller's params are not MREC params.
        val mrecParams = unifiedAdParams as UnifiedMrecParams
        val mrecCallback = unifiedAdCallback as UnifiedMrecCallback
        val callback = MrecAdCallback(this, mrecParams, mrecCallback)
        // adm may be null and is passed to the runnable unchanged.
        val adRunnable = IabAdRunnable(
            context,
            adm,
            mraidAdRequest.params,
            IabAdRunnable.DEFAULT,
            IabAdListener(mraidAdRequest),
            callback
        )
        // Nothing here keeps, awaits or cancels the launched job.
        IabCoroutines.scope.launch {
            adRunnable.run()
        }
    }
}
