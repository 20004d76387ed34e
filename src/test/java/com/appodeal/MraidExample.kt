/*
 * Runs each of the four MRAID loaders inside Robolectric in turn. Each gets the same markup and a
 * fresh HostCallback, and the main looper is pumped until the first callback arrives. Fullscreen
 * loaders are then shown, and each loader's recorded callback names are printed.
 */
package com.appodeal

import android.app.Activity
import com.appodeal.ads.adapters.iab.mraid.banner.BannerAdLoader
import com.appodeal.ads.adapters.iab.mraid.interstitial.InterstitialAdLoader
import com.appodeal.ads.adapters.iab.mraid.mrec.MrecAdLoader
import com.appodeal.ads.adapters.iab.mraid.rewarded_video.RewardedVideoAdLoader
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRequest
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenLoader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The host's part: loads each format, shows the fullscreen ones, and prints what the host receives. */
@RunWith(RobolectricTestRunner::class)
class MraidExample {

    @Test
    fun run() {
        // setup() moves the Activity through create, start and resume, so the loaders get a
        // running activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (loader in listOf(BannerAdLoader(), MrecAdLoader(), InterstitialAdLoader(), RewardedVideoAdLoader())) {
            val host = HostCallback()
            loader.load(activity, HostParams, MraidAdRequest("<div>Ad</div>"), host)
            // Returns at once if a callback has already arrived, and throws after ten seconds if
            // none does.
            awaitMain { host.calls.isNotEmpty() }
            (loader as? MraidFullscreenLoader)?.show(activity)
            println("${loader.javaClass.simpleName}: ${host.calls}")
        }
    }
}
