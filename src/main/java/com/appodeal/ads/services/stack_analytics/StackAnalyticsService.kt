/*
 * Each addEvent launches an EventAddAction on the controller's scope, which runs one task at a
 * time, so addEvent returns at once and the work runs later off the caller's thread. The
 * controller is made once per service and holds the URL, log level, storage and send flag that
 * those actions share.
 */
package com.appodeal.ads.services.stack_analytics

import android.content.Context
import com.appodeal.ads.modules.common.internal.data.AppInfo
import com.appodeal.ads.modules.common.internal.data.DeviceInfo
import com.appodeal.ads.modules.common.internal.data.TimeProvider
import com.appodeal.ads.modules.common.internal.log.LogEvent
import com.appodeal.ads.services.stack_analytics.event_service.EventAddAction
import com.appodeal.ads.services.stack_analytics.event_service.RequestContext
import com.appodeal.ads.services.stack_analytics.event_service.StackAnalyticsController
import kotlinx.coroutines.launch

/**
 * The event service that the host starts: events at or under [logLevel] are stored and sent to
 * [url] in batches.
 */
class StackAnalyticsService(
    context: Context,
    url: String,
    logLevel: String?,
    appInfo: AppInfo,
    deviceInfo: DeviceInfo,
    timeProvider: TimeProvider = TimeProvider(),
) {

    /**
     * The application context goes into RequestContext, and EventStorage opens its database with
     * that same context.
     */
    internal val controller = StackAnalyticsController(
        url = url,
        requestContext = RequestContext(context.applicationContext, appInfo, deviceInfo, timeProvider),
        logLevel = logLevel,
    )

    fun addEvent(event: LogEvent) {
        controller.scope.launch {
            EventAddAction(event, controller)()
        }
    }

    companion object DebugLogFlag {
        var isEnabled = false
    }
}
