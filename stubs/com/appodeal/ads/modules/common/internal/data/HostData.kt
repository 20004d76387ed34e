// Stand-in for what the host hands the event service: app data, device data and a time provider.
package com.appodeal.ads.modules.common.internal.data

import android.content.Context
import android.os.SystemClock
import org.json.JSONObject

class AppInfo(
    val sdkVersion: String,
    val sdkKey: String,
    val frameworkName: String? = null,
    val frameworkVersion: String? = null,
    val pluginVersion: String? = null,
    val segmentId: Long? = null,
    val sessionUuid: String? = null,
) {
    private val startTime = System.currentTimeMillis()
    private val startTimeMono = SystemClock.elapsedRealtime()

    val uptime: Long get() = System.currentTimeMillis() - startTime
    val uptimeMono: Long get() = SystemClock.elapsedRealtime() - startTimeMono

    fun getPackageName(context: Context): String = context.packageName

    fun getVersionName(context: Context): String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun getVersionCode(context: Context): Long = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
}

class DeviceInfo(
    val ifa: String?,
    private val adIdGenerated: Boolean,
    val cachedToken: JSONObject? = null,
    val extraData: JSONObject? = null,
) {
    fun wasAdIdGenerated() = adIdGenerated
}

class TimeProvider {
    val timeStamp: Long get() = System.currentTimeMillis()
}
