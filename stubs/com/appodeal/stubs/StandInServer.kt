// Stand-in for the servers that can't be had here: the consent page's server and the events
// endpoint. One JDK HttpServer on 127.0.0.1 at a free port, used by the examples and tests.
package com.appodeal.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class StandInServer : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** What GET /consent answers. */
    var consentPage = File("stubs/consent.html").readText()

    /** The status and delay of POST /events's answer. */
    var eventsStatus = 200
    var eventsDelayMs = 0L

    /** Each body that POST /events received, in order. */
    val receivedEvents = CopyOnWriteArrayList<JSONObject>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/consent") { it.answer(200, consentPage) }
        server.createContext("/events") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
            receivedEvents += body
            Thread.sleep(eventsDelayMs)
            exchange.answer(eventsStatus, JSONObject().put("received", body.getJSONArray("events").length()).toString())
        }
        server.start()
    }

    private fun HttpExchange.answer(status: Int, body: String) {
        val bytes = body.toByteArray()
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
