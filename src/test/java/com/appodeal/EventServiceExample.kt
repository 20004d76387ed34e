/*
 * Starts the service at log level debug and adds three events, the middle one verbose, so two
 * should reach the server. addEvent only launches work on the controller's scope, so the test
 * polls the server and the send flag instead of waiting on the call.
 */
package com.appodeal

import com.appodeal.ads.modules.common.internal.data.AppInfo
import com.appodeal.ads.modules.common.internal.data.DeviceInfo
import com.appodeal.ads.modules.common.internal.log.LogEvent
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService
import com.appodeal.stubs.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host's part: starts the service, hands it events, and prints what the server got and what stays stored. */
@RunWith(RobolectricTestRunner::class)
class EventServiceExample {

    @Test
    fun run() = StandInServer().use { server ->
        val service = StackAnalyticsService(
            RuntimeEnvironment.getApplication(), "${server.url}/events", "debug", AppInfo("3.4.0", "app-key"), DeviceInfo(null, true),
        )
        listOf("debug", "verbose", "debug").forEachIndexed { i, level -> service.addEvent(LogEvent("Example", "Event $i", null, level)) }
        // Done once the received batches hold two events in all and no send is in flight.
        awaitMain { server.receivedEvents.sumOf { it.getJSONArray("events").length() } == 2 && !service.controller.isSending.get() }
        server.receivedEvents.forEach { println("Server received: $it") }
        println("Still stored: ${service.controller.storage.getEvents().map { it.payload }}")
        // Closes the SQLite helper that the controller opened.
        service.controller.storage.close()
    }
}
