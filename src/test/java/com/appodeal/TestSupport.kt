/*
 * Shared test helpers. awaitMain pumps Robolectric's main looper until a condition holds.
 * HostParams, HostCallback and ConsentCalls stand in for the host: they implement the params and
 * listener interfaces and record each call as a string, in order. Tests and the example poll those
 * recordings through awaitMain.
 */
package com.appodeal

import android.os.Looper
import android.view.View
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.internal.ConsentFormListener
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done], as the app's main thread would, for ten seconds at most. */
fun awaitMain(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // done is checked before every pump, so a condition that is already true returns without
    // idling the looper.
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        // Runs the tasks posted to the main looper so far, so callbacks posted there get delivered
        // on the test thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives work on other threads, such as HTTP sends, time between pumps.
        Thread.sleep(10)
    }
}

/** The host's part for every format: its params, and callbacks that record what they receive. */
object HostParams : UnifiedBannerParams, UnifiedMrecParams, UnifiedInterstitialParams, UnifiedRewardedParams

class HostCallback : UnifiedBannerCallback, UnifiedMrecCallback, UnifiedInterstitialCallback, UnifiedRewardedCallback {
    /**
     * Thread-safe list, so calls can be recorded on one thread while the test thread reads them.
     */
    val calls = CopyOnWriteArrayList<String>()
    /**
     * Holds the view from the latest onAdLoaded(view), so a test can inspect the banner or MREC
     * view.
     */
    var view: View? = null

    /**
     * Only the code is recorded; the message is dropped.
     */
    override fun printError(message: String?, code: Any?) { calls += "printError $code" }
    override fun onAdLoadFailed(error: LoadingError?) { calls += "onAdLoadFailed $error" }
    override fun onAdShowFailed() { calls += "onAdShowFailed" }
    override fun onAdClicked() { calls += "onAdClicked" }
    override fun onAdLoaded() { calls += "onAdLoaded" }
    override fun onAdShown() { calls += "onAdShown" }
    override fun onAdClosed() { calls += "onAdClosed" }
    override fun onAdFinished() { calls += "onAdFinished" }
    /**
     * The view-ad overload, used by banner and MREC; fullscreen formats call the no-argument
     * onAdLoaded.
     */
    override fun onAdLoaded(view: View) {
        this.view = view
        calls += "onAdLoaded ${view.javaClass.simpleName}"
    }
}

class ConsentCalls : ConsentFormListener {
    val calls = CopyOnWriteArrayList<String>()

    override fun onLoaded() { calls += "loaded" }
    override fun onOpened() { calls += "opened" }
    override fun onClosed() { calls += "closed" }
    /**
     * An error is recorded as its class's simple name and its message, so tests can tell the kinds
     * apart.
     */
    override fun onError(error: ConsentManagerError) { calls += "${error.javaClass.simpleName}: ${error.message}" }
}
