/*
 * HostCallback logs each host call as a string, and the tests assert those logs. The tests play
 * the renderer by calling the listeners of the MraidView and MraidInterstitial that a load made:
 * onClose, onOpenBrowser and onLoadFailed. Views come from host.view, and interstitials come from
 * the request's mraidInterstitial, which is filled in when a run creates one.
 */
package com.appodeal

import android.app.Activity
import android.content.Intent
import com.appodeal.ads.adapters.iab.mraid.banner.BannerAdLoader
import com.appodeal.ads.adapters.iab.mraid.interstitial.InterstitialAdLoader
import com.appodeal.ads.adapters.iab.mraid.mrec.MrecAdLoader
import com.appodeal.ads.adapters.iab.mraid.rewarded_video.RewardedVideoAdLoader
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenLoader
import com.appodeal.ads.adapters.iab.mraid.unified.MraidLoader
import com.explorestack.iab.IabError
import com.explorestack.iab.mraid.MraidView
import com.explorestack.iab.utils.IabClickCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MraidAdapterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host = HostCallback()

    private fun load(loader: MraidLoader, adm: String?): MraidAdRequest {
        val request = MraidAdRequest(adm)
        val callsBefore = host.calls.size
        // MraidLoader.load sets the loader's context and request before the format's load runs, so
        // callbacks built there can read them.
        loader.load(app, HostParams, request, host)
        // Results come back asynchronously, so this waits for a new host call.
        awaitMain { host.calls.size > callsBefore }
        return request
    }

    private fun loadsView(loader: MraidLoader) {
        load(loader, "<div>ad</div>")
        assertEquals(listOf("onAdLoaded MraidView"), host.calls)
        host.calls.clear()
        load(loader, null)
        // Null markup fails: code 3 is IncorrectCreative in the list in
        // loadErrorCodesMapToLoadingErrors.
        assertEquals(listOf("printError 3", "onAdLoadFailed IncorrectCreative"), host.calls)
    }

    @Test
    fun bannerLoads() = loadsView(BannerAdLoader())

    @Test
    fun mrecLoads() = loadsView(MrecAdLoader())

    private fun showsAndCloses(loader: MraidFullscreenLoader): List<String> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interstitial is stored on the request as soon as a run creates it, before its load.
        val ad = load(loader, "<div>ad</div>").mraidInterstitial!!
        loader.show(activity)
        // Fires the renderer's close; the assertions below expect the log to end in onAdClosed.
        ad.listener.onClose(ad)
        val calls = host.calls.toList()
        host.calls.clear()
        load(loader, null)
        // The failed load still left an interstitial on the request, so show reaches the renderer,
        // which reports onAdShowFailed.
        loader.show(activity)
        assertEquals("onAdShowFailed", host.calls.last())
        return calls
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), showsAndCloses(InterstitialAdLoader()))
    }

    @Test
    fun rewardedReportsTheRewardBeforeTheClose() {
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdFinished", "onAdClosed"), showsAndCloses(RewardedVideoAdLoader()))
    }

    @Test
    fun clicksOpenTheBrowser() {
        val clicks = mutableListOf<String>()
        val clickCallback = object : IabClickCallback {
            override fun clickHandled() { clicks += "handled" }
            override fun clickHandleError() { clicks += "error" }
        }
        load(BannerAdLoader(), "<div>ad</div>")
        val view = host.view as MraidView
        view.listener.onOpenBrowser(view, "https://example.com/banner", clickCallback)
        // A null URL opens no browser: the click callback gets an error, and the host gets no
        // onAdClicked.
        view.listener.onOpenBrowser(view, null, clickCallback)
        val ad = load(InterstitialAdLoader(), "<div>ad</div>").mraidInterstitial!!
        ad.listener.onOpenBrowser(ad, "https://example.com/interstitial", clickCallback)

        assertEquals(listOf("handled", "error", "handled"), clicks)
        assertEquals(2, host.calls.count { it == "onAdClicked" })
        // Only two intents were started, one for each opened URL.
        val intents = List(2) { shadowOf(app).nextStartedActivity }
        assertEquals(setOf("https://example.com/banner", "https://example.com/interstitial"), intents.map { it.dataString }.toSet())
        for (intent in intents) {
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    @Test
    fun loadErrorCodesMapToLoadingErrors() {
        // Indexed by error code: for example, code 1 maps to ConnectionError, and codes 6 and 7
        // map to InternalError and NoFill.
        val expected = listOf("InternalError", "ConnectionError", "IncorrectAdunit", "IncorrectCreative", "NoFill", "TimeoutError", "InternalError", "NoFill")
        load(BannerAdLoader(), "<div>ad</div>")
        val view = host.view as MraidView
        val ad = load(InterstitialAdLoader(), "<div>ad</div>").mraidInterstitial!!
        for ((code, error) in expected.withIndex()) {
            host.calls.clear()
            view.listener.onLoadFailed(view, IabError(code, "failed"))
            ad.listener.onLoadFailed(ad, IabError(code, "failed"))
            // Each code reaches the host twice, first from the view and then from the
            // interstitial; for example, code 4 gives printError 4 then onAdLoadFailed NoFill,
            // repeated.
            assertEquals(listOf("printError $code", "onAdLoadFailed $error").let { it + it }, host.calls)
        }
    }
}
