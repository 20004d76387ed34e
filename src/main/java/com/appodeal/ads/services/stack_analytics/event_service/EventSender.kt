/*
 * Builds one JSON POST request that carries a list of stack events together with app, device and
 * session details from the RequestContext, and sends it to the configured URL. The work runs on
 * the IO dispatcher under a 20-second limit. The response bytes are parsed into a JSONObject, and
 * running past the limit yields a failed Result with HttpError.TimeoutError instead of null.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.jsonArray
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.HttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

internal class EventSender(
    private val url: String,
    private val dataProvider: RequestContext
) {
    private val method = HttpClient.Method.POST
    private val json = HttpClient.Json
    /**
     * Serves both as the coroutine time limit and as the HTTP task's own timeout, so both stop
     * waiting after 20 seconds.
     */
    private val timeoutMs = 20000L

    suspend fun send(events: List<StackEvent>): Result<JSONObject> {
        return withContext(Dispatchers.IO) {
            withTimeoutOrNull(timeoutMs) {

                val requestBody = jsonObject {
                    hasArray("events", jsonArray {
                        // Each event contributes only its payload, converted to JSON; the event
                        // ids are not sent.
                        putValues(events.map { it.payload.toJson() })
                    })
                    hasObject("appodeal", jsonObject {
                        hasValue("sdk", dataProvider.appInfo.sdkVersion)
                        hasValue("app_key", dataProvider.appInfo.sdkKey)
                        hasValue("ifa", dataProvider.deviceInfo.ifa)
                        hasValue("adidg", dataProvider.deviceInfo.wasAdIdGenerated())
                        hasValue("timestamp", dataProvider.timeProvider.timeStamp)
                        hasValue("framework", dataProvider.appInfo.frameworkName)
                        hasValue("framework_version", dataProvider.appInfo.frameworkVersion)
                        hasValue("plugin_version", dataProvider.appInfo.pluginVersion)
                        hasValue("segment_id", dataProvider.appInfo.segmentId)
                        hasValue("session_uuid", dataProvider.appInfo.sessionUuid)
                        hasValue("session_uptime", dataProvider.appInfo.uptime)
                        hasValue("session_uptime_m", dataProvider.appInfo.uptimeMono)
                        hasObject("token", dataProvider.deviceInfo.cachedToken)
                        hasObject("ext", dataProvider.deviceInfo.extraData)
                        hasValue("package", dataProvider.appInfo.getPackageName(dataProvider.context))
                        hasValue("package_version", dataProvider.appInfo.getVersionName(dataProvider.context))
                        hasValue("package_code", dataProvider.appInfo.getVersionCode(dataProvider.context))
                    })
                }.toString()

                return@withTimeoutOrNull json.enqueue(
                    method = method,
                    url = url,
                    data = requestBody.toByteArray(charset("UTF-8")),
                    onSuccess = { it?.let { data -> JSONObject(String(data)) } },
                    taskTimeout = timeoutMs
                )
            } ?: asFailure(HttpError.TimeoutError)
        }
    }
}
