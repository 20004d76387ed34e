// Stand-in for the host's HTTP client: a real request through HttpURLConnection.
package com.appodeal.ads.network

import java.net.HttpURLConnection
import java.net.URL

sealed class HttpError(message: String) : Exception(message) {
    object TimeoutError : HttpError("Request timed out")
    class RequestError(code: Int) : HttpError("Server answered $code")
}

object HttpClient {

    enum class Method { POST }

    object Json {
        fun <T> enqueue(
            method: Method,
            url: String,
            data: ByteArray?,
            onSuccess: (ByteArray?) -> T?,
            taskTimeout: Long,
        ): Result<T> = runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method.name
            connection.connectTimeout = taskTimeout.toInt()
            connection.readTimeout = taskTimeout.toInt()
            connection.setRequestProperty("Content-Type", "application/json")
            if (data != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(data) }
            }
            if (connection.responseCode !in 200..299) throw HttpError.RequestError(connection.responseCode)
            checkNotNull(onSuccess(connection.inputStream.use { it.readBytes() }))
        }
    }
}
