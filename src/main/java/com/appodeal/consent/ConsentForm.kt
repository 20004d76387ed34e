package com.appodeal.consent

import android.content.Context
import com.appodeal.consent.internal.ConsentFormController
import com.appodeal.consent.internal.ConsentFormListener
import com.appodeal.consent.internal.LoadPageJob
import com.appodeal.consent.internal.ShowFormJob
import kotlinx.coroutines.launch

/**
 * The consent form that an app loads and shows; the listener hears how it goes.
 */
class ConsentForm(context: Context, listener: ConsentFormListener) {

    internal val controller = ConsentFormController(context, listener)

    /**
     * Both launch on the controller's scope and return at once; results reach only the listener.
     */
    fun load() {
        controller.scope.launch { LoadPageJob(controller).run() }
    }

    fun show() {
        controller.scope.launch { ShowFormJob(controller).run() }
    }
}
