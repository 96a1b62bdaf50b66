/*
 * Holds a derived SysMon URL and two fixed BI report URLs.
 */
package com.brinorel.logger.sysmon

class NativeLoggerConfig(
    baseUrl: String, loggingDirectory: String
) {
    /**
     * A baseUrl of base and a directory of app give base/log/app/.
     */
    val sysMonUrl: String = "$baseUrl/log/$loggingDirectory/"
    val biUrl: String = "https://stream-log.cdn.example/v1/videocall/report"
    val biBulkUrl: String = "https://stream-log.cdn.example/v1/videocall/report-bulk"
}
