package com.appodeal.ads.adapters.iab.unified

import android.content.Context
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdListener
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.explorestack.iab.mraid.MraidInterstitial
import com.explorestack.iab.mraid.MraidInterstitialListener
import com.explorestack.iab.mraid.MraidView
import com.explorestack.iab.mraid.MraidViewListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes the renderer ad for the callback's kind in [dispatcher] and loads the markup into it; the
 * renderer reports the result to the callback.
 */
class IabAdRunnable(
    private val context: Context,
    private val adm: String?,
    private val params: Map<String, String>,
    private val dispatcher: CoroutineContext,
    private val iabAdListener: IabAdListener,
    private val callback: MraidAdListener<*>,
) {

    /**
     * Explicit Unit because the when's branches return different types and may match neither.
     */
    suspend fun run() = withContext<Unit>(dispatcher) {
        // An interstitial is handed to iabAdListener before loading, so show can reach it even
        // when the load fails; a callback of neither kind makes no ad and reports nothing.
        when (callback) {
            is MraidViewListener -> MraidView(context, params, callback).load(adm)
            is MraidInterstitialListener -> MraidInterstitial(params, callback).also(iabAdListener::onAdCreated).load(adm)
        }
    }

    companion object {
        /** Renderer ads are views, made on the main thread. */
        val DEFAULT: CoroutineContext = Dispatchers.Main
    }
}

/**
 * Hands the interstitial that a run made to its request, so that the loader can show it.
 */
class IabAdListener(private val mraidAdRequest: MraidAdRequest) {

    /**
     * Replaces any interstitial an earlier run left on the same request.
     */
    fun onAdCreated(mraidInterstitial: MraidInterstitial) {
        mraidAdRequest.mraidInterstitial = mraidInterstitial
    }
}
