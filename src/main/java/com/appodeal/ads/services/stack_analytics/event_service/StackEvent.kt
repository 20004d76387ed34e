/*
 * A stored row's id and payload; toJson wraps a payload as a JSONObject.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import org.json.JSONObject

class StackEvent(val id: Long, val payload: Map<String, Any>)

internal fun Map<String, Any>.toJson() = JSONObject(this)
