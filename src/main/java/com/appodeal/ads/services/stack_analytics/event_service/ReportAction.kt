/*
 * When invoked, stores the payload in the controller's EventStorage; it sends nothing itself.
 */
package com.appodeal.ads.services.stack_analytics.event_service

class ReportAction(
    private val controller: StackAnalyticsController,
    private val payload: Map<String, Any>,
) {
    operator fun invoke() {
        controller.storage.addEvent(payload)
    }
}
