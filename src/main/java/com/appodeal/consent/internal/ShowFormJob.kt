/*
 * Opens the consent activity once LoadPageJob has left the controller in PAGE_LOADED. The call is
 * refused with a ShowingError if a form is already shown or the page is not loaded. Otherwise the
 * state moves to SHOWING, and the web view and callbacks are placed on ConsentActivity's shared
 * fields before the activity starts. The activity passes itself back through
 * activityReadyCallback, which stores it on the controller and calls onOpened on the main scope.
 */
package com.appodeal.consent.internal

import android.content.Intent
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.view.ConsentActivity
import kotlinx.coroutines.launch

internal class ShowFormJob(private val controller: ConsentFormController) {

    suspend fun run() {
        if (controller.state == ConsentFormController.SHOWING || ConsentActivity.isShowing) {
            return controller.onPageError(ConsentManagerError.ShowingError("Consent form is already displayed."))
        }
        if (controller.state != ConsentFormController.PAGE_LOADED) {
            return controller.onPageError(ConsentManagerError.ShowingError("Consent form is not ready to be displayed."))
        }

        controller.state = ConsentFormController.SHOWING
        ConsentActivity.activityReadyCallback = {
            controller.activity = it
            controller.scope.launch {
                controller.listener.onOpened()
            }
        }
        // The activity's close action is forwarded as a click on the web view's own close button.
        ConsentActivity.closeClickCallback = {
            controller.webViewLazy.value.closeButton.callOnClick()
        }
        ConsentActivity.consentWebView = controller.webViewLazy.value
        val applicationContext = controller.webViewLazy.value.context.applicationContext
        if (!ConsentActivity.isShowing) {
            ConsentActivity.isShowing = true
            val intent = Intent(applicationContext, ConsentActivity::class.java)
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            applicationContext.startActivity(intent)
        }
    }
}
