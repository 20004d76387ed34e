package com.appodeal.consent.internal

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object PageLoader {

    /** Fetches the page off the main thread; a failed fetch is a failure. */
    suspend fun load(url: String): Result<String?> = withContext(Dispatchers.IO) {
        // A bad URL or refused connection becomes a failed Result instead of a throw.
        runCatching { URL(url).readText() }
    }
}
