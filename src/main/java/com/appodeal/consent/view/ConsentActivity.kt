/*
 * Builds its content from the web view that ShowFormJob put in the companion, finishing at once if
 * there is none, then calls activityReadyCallback. Back goes to closeClickCallback. The companion
 * fields are static and outlive the activity.
 */
package com.appodeal.consent.view

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

/**
 * Shows the web view and close button that ShowFormJob hands over.
 */
class ConsentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = consentWebView ?: return finish()
        setContentView(FrameLayout(this).apply {
            addView(webView.detached())
            addView(webView.closeButton.detached(), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        })
        activityReadyCallback?.invoke(this)
    }

    @Deprecated("Back closes the form as its close button does.")
    override fun onBackPressed() {
        closeClickCallback?.invoke()
    }

    /**
     * addView throws if the view still has a parent, so each view is first removed from whatever
     * held it, such as an earlier activity's frame.
     */
    private fun View.detached() = apply { (parent as? ViewGroup)?.removeView(this) }

    companion object {
        var isShowing = false
        var activityReadyCallback: ((Activity) -> Unit)? = null
        var closeClickCallback: (() -> Unit)? = null
        var consentWebView: ConsentWebView? = null
    }
}
