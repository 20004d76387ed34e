/*
 * Ranks log levels by number so that events can be filtered; a null or unrecognised name parses to
 * none.
 */
package com.appodeal.ads.services.stack_analytics.event_service

enum class LogLevel(val level: Int) {
    none(0),
    debug(1),
    verbose(2);

    companion object LogLevelParser {
        fun parse(levelStr: String?): LogLevel {
            return values().firstOrNull { it.name == levelStr } ?: none
        }
    }
}
