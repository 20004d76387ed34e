package com.appodeal.ads.services.stack_analytics.event_service

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the service's settings and storage. Its scope runs one task at a time, so work launched
 * from a task starts only once that task has ended.
 */
class StackAnalyticsController(
    val url: String,
    val requestContext: RequestContext,
    val logLevel: String?,
) {
    /**
     * A single worker, so isSending checks and storage reads never interleave.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    val isSending = AtomicBoolean(false)
    internal val storage = EventStorage(requestContext.context)

    /**
     * With nothing stored the flag is cleared here so the next flush can start; otherwise
     * SendRequestJob handles it.
     */
    suspend fun sendEventsBatch() {
        val events = storage.getEvents()
        if (events.isEmpty()) {
            isSending.set(false)
        } else {
            SendRequestJob(this, events)()
        }
    }

    /** Sends what was stored while a send was in flight, once that send has ended. */
    fun flushEvents() {
        scope.launch {
            // compareAndSet lets only one flush start a batch while another is in flight.
            if (isSending.compareAndSet(false, true)) sendEventsBatch()
        }
    }
}
