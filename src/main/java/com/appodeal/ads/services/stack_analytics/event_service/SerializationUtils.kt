/*
 * Turns an event payload map into bytes with Java object serialization and back again. Any error
 * raised while closing a stream is logged rather than thrown.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object SerializationUtils {

    fun Closeable?.closeQuietly() {
        try {
            this?.close()
        } catch (e: Throwable) {
            Log.d("StackAnalytics", "Exception", e)
        }
    }

    fun serialize(payload: Map<String, Any>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(payload) }
        return bytes.toByteArray()
    }

    @Suppress("UNCHECKED_CAST")
    fun deserialize(bytes: ByteArray): Map<String, Any> {
        var inputStream: InputStream? = null
        return try {
            inputStream = ByteArrayInputStream(bytes)
            val objectStream = ObjectInputStream(inputStream)
            // Closing the object stream also closes the byte stream beneath it
            inputStream = objectStream
            // A stored object that is not a Map yields an empty map, but the keys and values
            // inside a Map are not type-checked.
            objectStream.readObject() as? Map<String, Any> ?: emptyMap()
        } catch (e: Throwable) {
            Log.d("StackAnalytics", "Exception", e)
            // Any read or format error also yields an empty map, so a corrupt record looks the
            // same as an empty payload.
            emptyMap()
        } finally {
            inputStream.closeQuietly()
        }
    }
}
