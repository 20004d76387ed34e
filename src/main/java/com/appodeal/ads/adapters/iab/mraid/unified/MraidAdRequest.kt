/*
 * Carries one load's markup and settings. A run that creates an interstitial stores it here, and
 * MraidFullscreenLoader.show looks for it here.
 */
package com.appodeal.ads.adapters.iab.mraid.unified

import com.appodeal.ads.utils.BannerSettings
import com.explorestack.iab.mraid.MraidInterstitial

class MraidAdRequest(
    val adm: String?,
    val params: Map<String, String> = emptyMap(),
    val bannerSettings: BannerSettings? = null,
    val userAgent: String? = null,
) {
    internal var mraidInterstitial: MraidInterstitial? = null
}
