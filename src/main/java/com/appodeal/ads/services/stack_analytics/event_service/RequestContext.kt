/*
 * Groups what requests need to know about the app, device and clock. StackAnalyticsService
 * supplies the application context, which EventStorage also uses.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.content.Context
import com.appodeal.ads.modules.common.internal.data.AppInfo
import com.appodeal.ads.modules.common.internal.data.DeviceInfo
import com.appodeal.ads.modules.common.internal.data.TimeProvider

class RequestContext(
    val context: Context,
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val timeProvider: TimeProvider,
)
