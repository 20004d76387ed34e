// Stand-in for the host's JSON and Result helpers.
package com.appodeal.ads.ext

import org.json.JSONArray
import org.json.JSONObject

class JsonObjectBuilder(val json: JSONObject = JSONObject()) {
    /** Puts the value unless it is null. */
    fun hasValue(key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    fun hasObject(key: String, value: JSONObject?) = hasValue(key, value)

    fun hasArray(key: String, value: JSONArray?) = hasValue(key, value)
}

class JsonArrayBuilder(val json: JSONArray = JSONArray()) {
    fun putValues(values: List<Any?>) {
        values.forEach { json.put(it) }
    }
}

fun jsonObject(build: JsonObjectBuilder.() -> Unit): JSONObject = JsonObjectBuilder().apply(build).json

fun jsonArray(build: JsonArrayBuilder.() -> Unit): JSONArray = JsonArrayBuilder().apply(build).json

fun <T> asFailure(error: Throwable): Result<T> = Result.failure(error)
