/*
 * Tests the analytics event service against a local HTTP server. An added event must be stored,
 * posted to /events and then removed. Log-level settings decide which events are kept, a failed
 * post keeps its events for the next batch, and unreadable stored bytes must read as an empty map.
 * The helpers read the service's controller directly: its storage, its sending flag and its
 * coroutine scope. This lets each test wait on visible state instead of fixed sleeps.
 */
package com.appodeal

import com.appodeal.ads.modules.common.internal.data.AppInfo
import com.appodeal.ads.modules.common.internal.data.DeviceInfo
import com.appodeal.ads.modules.common.internal.log.LogEvent
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService
import com.appodeal.ads.services.stack_analytics.event_service.LogLevel
import com.appodeal.ads.services.stack_analytics.event_service.SerializationUtils
import com.appodeal.stubs.StandInServer
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StackAnalyticsServiceTest {

    private val server = StandInServer()

    @After
    fun stopServer() = server.close()

    /**
     * The app key "app-key" and ifa "ifa-1" set here are the values the body assertions in
     * eventIsStoredSentAndRemoved expect.
     */
    private fun service(logLevel: String?) = StackAnalyticsService(
        RuntimeEnvironment.getApplication(), "${server.url}/events", logLevel,
        AppInfo("3.4.0", "app-key", sessionUuid = "session-1"), DeviceInfo("ifa-1", false),
    )

    /**
     * Names of the events still in storage; an empty list means every added event was sent and
     * removed.
     */
    private val StackAnalyticsService.stored get() = controller.storage.getEvents().map { it.payload["event"] }

    /**
     * The sending flag is cleared once a send has finished, whether it succeeded or failed.
     */
    private fun StackAnalyticsService.isIdle() = !controller.isSending.get()

    /** Waits until the service's serial scope has run what adding an event queued. */
    private fun StackAnalyticsService.settle() = repeat(2) { runBlocking { controller.scope.launch {}.join() } }

    /**
     * Key "Mraid" with a null message; the level string is passed through as given.
     */
    private fun StackAnalyticsService.add(level: String, name: String) = addEvent(LogEvent("Mraid", name, null, level))

    @Test
    fun eventIsStoredSentAndRemoved() {
        val service = service("debug")
        service.add("debug", "Load")
        // All three conditions are needed. The server records a body before it answers, so waiting
        // on the count alone would read storage before the sent event is removed.
        awaitMain { server.receivedEvents.size == 1 && service.stored.isEmpty() && service.isIdle() }

        val body = server.receivedEvents.single()
        // The first event in the posted "events" array carries its name under "event" and its
        // level under "log_level".
        assertEquals(listOf("Load", "debug"), listOf("event", "log_level").map(body.getJSONArray("events").getJSONObject(0)::get))
        assertEquals(listOf("app-key", "ifa-1", "com.appodeal.parts"), listOf("app_key", "ifa", "package").map(body.getJSONObject("appodeal")::get))
    }

    @Test
    fun levelsParseAndFilterEvents() {
        // "Debug" and null both parse to none, so only the exact lowercase name gives its level.
        assertEquals(listOf(LogLevel.verbose, LogLevel.none, LogLevel.none), listOf("verbose", "Debug", null).map(LogLevel::parse))
        // Every post now fails, so added events stay in storage, where the test reads them after
        // settle.
        server.eventsStatus = 500
        val kept = listOf("verbose", "debug", "none", "loud").associateWith { filter ->
            val service = service(filter)
            // Both events of a service are named after its filter, so the filter on the next line
            // counts only this service's events.
            listOf("debug", "verbose").forEach { service.add(it, filter) }
            service.settle()
            service.controller.storage.getEvents().filter { it.payload["event"] == filter }.map { it.payload["log_level"] }
        }
        // With filter verbose, both the debug and the verbose event are kept; with debug, only the
        // debug one. With none or the unknown "loud", nothing is kept.
        assertEquals(mapOf("verbose" to listOf("debug", "verbose"), "debug" to listOf("debug"), "none" to emptyList(), "loud" to emptyList()), kept)
    }

    @Test
    fun failedSendKeepsEventsAndLaterOnesFollowASendInFlight() {
        val service = service("verbose")
        server.eventsStatus = 500
        service.add("debug", "First")
        awaitMain { server.receivedEvents.size == 1 && service.isIdle() }
        assertEquals(listOf("First"), service.stored)

        server.eventsStatus = 200
        // The one-second delay keeps the post that carries Second in flight while Third is added.
        server.eventsDelayMs = 1000
        service.add("debug", "Second")
        awaitMain { server.receivedEvents.size == 2 }
        // The server records the body before sleeping, so this add happens while Second's post is
        // still open.
        service.add("verbose", "Third")
        awaitMain { server.receivedEvents.size == 3 && service.stored.isEmpty() && service.isIdle() }
        // drop(1) skips the failed first post.
        val batches = server.receivedEvents.drop(1).map { body ->
            body.getJSONArray("events").let { events -> List(events.length()) { events.getJSONObject(it).getString("event") } }
        }
        // The second post sends First, kept from the failed send, together with Second. Third,
        // added during that post, goes out alone in a third post.
        assertEquals(listOf(listOf("First", "Second"), listOf("Third")), batches)
    }

    @Test
    fun bytesThatAreNotAStoredMapReadAsEmpty() {
        // A String written with Java serialization: a valid object stream, but not a map.
        // byteArrayOf(1) is not a valid stream at all.
        val string = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject("event") } }.toByteArray()
        assertEquals(listOf(emptyMap<String, Any>(), emptyMap()), listOf(string, byteArrayOf(1)).map(SerializationUtils::deserialize))
    }
}
