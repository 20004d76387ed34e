package com.appodeal.ads.adapters.iab.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One scope shared by every load in the process.
 */
object IabCoroutines {
    /** Loads run here, off the caller's thread; one failing load doesn't cancel the others. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
