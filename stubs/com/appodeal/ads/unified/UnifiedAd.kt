// Stand-in for the host ad library's unified adapter API: interfaces that the host implements.
package com.appodeal.ads.unified

import android.view.View
import com.appodeal.ads.networking.LoadingError

interface UnifiedAdParams
interface UnifiedBannerParams : UnifiedAdParams
interface UnifiedMrecParams : UnifiedAdParams
interface UnifiedInterstitialParams : UnifiedAdParams
interface UnifiedRewardedParams : UnifiedAdParams

interface UnifiedAdCallback {
    fun printError(message: String?, code: Any?)
    fun onAdLoadFailed(error: LoadingError?)
    fun onAdShowFailed()
    fun onAdClicked()
}

interface UnifiedFullscreenAdCallback : UnifiedAdCallback {
    fun onAdLoaded()
    fun onAdShown()
    fun onAdClosed()
}

interface UnifiedInterstitialCallback : UnifiedFullscreenAdCallback

interface UnifiedRewardedCallback : UnifiedFullscreenAdCallback {
    fun onAdFinished()
}

interface UnifiedViewAdCallback : UnifiedAdCallback {
    fun onAdLoaded(view: View)
}

interface UnifiedBannerCallback : UnifiedViewAdCallback
interface UnifiedMrecCallback : UnifiedViewAdCallback
