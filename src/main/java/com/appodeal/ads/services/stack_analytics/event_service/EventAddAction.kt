/*
 * Filters a log event against the controller's configured level and turns a passing event into a
 * timestamped payload with session details. It then hands the payload to ReportAction inside the
 * controller's coroutine scope. After that report step, the same coroutine tries to start a batch
 * upload through sendEventsBatch. The shared isSending flag guards that call, so an upload already
 * running is not started a second time.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import com.appodeal.ads.modules.common.internal.log.LogEvent
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class EventAddAction(
    private val event: LogEvent,
    private val controller: StackAnalyticsController
) {

    suspend operator fun invoke() {
        if (StackAnalyticsService.DebugLogFlag.isEnabled) {
            Log.d("StackAnalytics", "Event [add] ")
        }

        val eventLogLevel = LogLevel.LogLevelParser.parse(event.logLevel)
        val filterLevel = LogLevel.LogLevelParser.parse(controller.logLevel)

        // Unknown or null level names parse to none (0), so such an event always passes. A debug
        // (1) event passes when the controller level is debug or verbose, but not when it is none.
        if (eventLogLevel.level <= filterLevel.level) {

            val eventPayload = mapOf(
                "key" to event.key,
                "event" to event.event,
                "message" to (event.message ?: ""),
                "log_level" to event.logLevel,
                "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date()),
                "session_uuid" to (controller.requestContext.appInfo.sessionUuid ?: ""),
                "session_uptime_m" to controller.requestContext.appInfo.uptimeMono
            )

            val action = ReportAction(controller, eventPayload)
            if (StackAnalyticsService.DebugLogFlag.isEnabled) {
                Log.d("StackAnalytics", "Event [report] ")
            }
            controller.scope.launch {
                action.invoke()

                // Only one batch upload runs at a time
                if (controller.isSending.compareAndSet(false, true)) {
                    try {
                        controller.sendEventsBatch()
                    } catch (e: Throwable) {
                        // Clearing the flag on failure lets a later event start a new upload;
                        // SendRequestJob clears it after a request completes.
                        controller.isSending.set(false)
                        Log.d("StackAnalytics", "Exception", e)
                    }
                }
            }
        }
    }
}
