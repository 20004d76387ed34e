// Stand-in for the host's click handler: opens the URL with an ACTION_VIEW intent in a new task.
package com.appodeal.ads.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The host's click settings of a banner-like ad; the stand-in has none to apply. */
class BannerSettings

object ClickHandler {

    fun openBrowser(
        context: Context,
        url: String?,
        clickSettings: BannerSettings?,
        userAgent: String?,
        callback: Callback,
    ) {
        val opened = url != null && runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
        callback.onBrowserOpened(opened)
    }

    interface Callback {
        fun onBrowserOpened(opened: Boolean)
    }
}
