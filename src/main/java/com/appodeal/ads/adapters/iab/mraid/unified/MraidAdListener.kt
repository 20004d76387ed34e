package com.appodeal.ads.adapters.iab.mraid.unified

import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.utils.ClickHandler
import com.explorestack.iab.utils.IabClickCallback

/**
 * Holds what every renderer listener reports to: the host's callback, the request, and the click
 * handler.
 */
abstract class MraidAdListener<UnifiedCallbackType : UnifiedAdCallback>(
    val callback: UnifiedCallbackType,
    val request: MraidAdRequest,
) {
    /**
     * Refers to the one ClickHandler object, so every listener shares the same handler.
     */
    val clickHandler = ClickHandler
}

/**
 * An opened click reaches the host as onAdClicked and the renderer as handled; one that could not
 * open reaches the renderer as an error.
 */
class MraidOpenBrowserCallback(
    private val listener: MraidAdListener<*>,
    private val iabClickCallback: IabClickCallback,
) : ClickHandler.Callback {

    /**
     * Only an opened browser counts as a click for the host; a failed open reaches the renderer as
     * an error and never as onAdClicked.
     */
    override fun onBrowserOpened(opened: Boolean) {
        if (opened) {
            listener.callback.onAdClicked()
            iabClickCallback.clickHandled()
        } else {
            iabClickCallback.clickHandleError()
        }
    }
}
