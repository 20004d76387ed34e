/*
 * Sends one batch of stored events. Only on success does it remove those events from storage by id
 * and call flushEvents; a failure is only logged. Whatever the outcome, it ends by clearing the
 * controller's isSending flag so that another batch upload can start.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService

class SendRequestJob(
    private val controller: StackAnalyticsController,
    private val events: List<StackEvent>,
) {
    suspend operator fun invoke() {
        val sender = EventSender(controller.url, controller.requestContext)
        val result = sender.send(events)

        if (result.isSuccess) {
            if (StackAnalyticsService.DebugLogFlag.isEnabled) {
                Log.d("StackAnalytics", "Event [request] onSuccess")
            }
            controller.storage.removeEvents(events.map { it.id })
            controller.flushEvents()
        }

        result.exceptionOrNull()
            ?.let { it.message ?: "" }
            ?.also { errorMessage ->
                if (StackAnalyticsService.DebugLogFlag.isEnabled) {
                    Log.d("StackAnalytics", "Event [request] $errorMessage")
                }
            }
        controller.isSending.compareAndSet(true, false)
    }
}
