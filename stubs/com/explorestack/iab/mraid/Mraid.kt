// Stand-in for the MRAID renderer: it renders nothing. Loading markup reports onLoaded, or
// onLoadFailed when the markup is missing; show reports onShown, or onShowFailed when nothing is
// loaded. User gestures (close, click) are the renderer's part: they reach `listener` as it calls it.
package com.explorestack.iab.mraid

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.explorestack.iab.IabError
import com.explorestack.iab.utils.IabClickCallback

private fun missingMarkup() = IabError(3, "Ad markup is missing")

interface MraidViewListener {
    fun onLoaded(mraidView: MraidView)
    fun onLoadFailed(mraidView: MraidView, iabError: IabError)
    fun onExpand(mraidView: MraidView)
    fun onShown(mraidView: MraidView)
    fun onShowFailed(mraidView: MraidView, iabError: IabError)
    fun onClose(mraidView: MraidView)
    fun onPlayVideo(mraidView: MraidView, url: String?)
    fun onOpenBrowser(mraidView: MraidView, url: String?, iabClickCallback: IabClickCallback)
}

class MraidView(context: Context, params: Map<String, String>, val listener: MraidViewListener) :
    FrameLayout(context) {

    fun load(adm: String?) {
        if (adm.isNullOrEmpty()) listener.onLoadFailed(this, missingMarkup()) else listener.onLoaded(this)
    }
}

interface MraidInterstitialListener {
    fun onLoaded(mraidInterstitial: MraidInterstitial)
    fun onLoadFailed(mraidInterstitial: MraidInterstitial, iabError: IabError)
    fun onShown(mraidInterstitial: MraidInterstitial)
    fun onShowFailed(mraidInterstitial: MraidInterstitial, iabError: IabError)
    fun onClose(mraidInterstitial: MraidInterstitial)
    fun onPlayVideo(mraidInterstitial: MraidInterstitial, url: String?)
    fun onOpenBrowser(mraidInterstitial: MraidInterstitial, url: String?, iabClickCallback: IabClickCallback)
}

class MraidInterstitial(params: Map<String, String>, val listener: MraidInterstitialListener) {

    private var isLoaded = false

    fun load(adm: String?) {
        isLoaded = !adm.isNullOrEmpty()
        if (isLoaded) listener.onLoaded(this) else listener.onLoadFailed(this, missingMarkup())
    }

    fun show(activity: Activity) {
        if (isLoaded) listener.onShown(this) else listener.onShowFailed(this, IabError(0, "Nothing is loaded"))
    }
}
