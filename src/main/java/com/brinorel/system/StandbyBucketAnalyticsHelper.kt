/*
 * Reports the app's standby bucket on Android P and later. It scans the last 24 hours of usage
 * events for type 11 entries, copies each into a StandbyBucketChangeEvent and keeps the largest
 * bucket value. If there are none, it uses the current bucket. Firebase Analytics gets the bucket
 * name only when it differs from the last stored name, while VideoCallReporter receives the
 * collected events on every call that passes the version check.
 */
package com.brinorel.system

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.logger.sysmon.StandbyBucketChangeEvent
import com.brinorel.session.UserPreferences
import com.google.firebase.analytics.FirebaseAnalytics

class StandbyBucketAnalyticsHelper(
    private val context: Context,
    private val sharedPreferencesHelper: UserPreferences,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val videoCallLogger: VideoCallReporter
) {

    /**
     * Values not listed here keep their number; for example, 99 gives "UNKNOWN (99)".
     */
    private fun bucketName(bucket: Int) = when (bucket) {
        UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "STANDBY_BUCKET_ACTIVE"
        UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "STANDBY_BUCKET_WORKING_SET"
        UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "STANDBY_BUCKET_FREQUENT"
        UsageStatsManager.STANDBY_BUCKET_RARE -> "STANDBY_BUCKET_RARE"
        else -> "UNKNOWN ($bucket)"
    }

    fun logStandbyBuckets() {
        // queryEventsForSelf and appStandbyBucket need API level 28, so on older devices nothing
        // is logged anywhere, not even to VideoCallReporter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        
        val appStandbyBucket: Int
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val startTime = System.currentTimeMillis() - 1000 * 60 * 60 * 24 // 24 hours ago
        val endTime = System.currentTimeMillis()
        val usageEvents = usageStatsManager.queryEventsForSelf(startTime, endTime)
        // One Event instance is reused, and getNextEvent overwrites it on each pass. Its timestamp
        // and bucket are therefore copied into a new StandbyBucketChangeEvent before the next
        // read.
        val event = UsageEvents.Event()
        val events = ArrayList<StandbyBucketChangeEvent>()
        // -1 means no type 11 event was found. For example, events with buckets 10 and 30 give 30.
        var maxBucket: Int = -1
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event)
            if (event.eventType == 11) {
                events.add(StandbyBucketChangeEvent(event.timeStamp, event.appStandbyBucket))
                if (maxBucket < event.appStandbyBucket) {
                    maxBucket = event.appStandbyBucket
                }
            }
        }

        appStandbyBucket = if (maxBucket == -1) {
            usageStatsManager.appStandbyBucket
        } else {
            maxBucket
        }

        // Names are compared, not ints. The stored name is updated before logging, so two calls
        // that both see the same bucket produce one analytics event.
        if (sharedPreferencesHelper.lastLoggedStandbyBucket2 != bucketName(appStandbyBucket)) {
            sharedPreferencesHelper.setLastLoggedStandbyBucket(bucketName(appStandbyBucket))
            val params = Bundle().apply {
                putString("bucket_name", bucketName(appStandbyBucket))
                putString("performer_display_name", sharedPreferencesHelper.activePerformerDisplayName2)
            }
            firebaseAnalytics.logEvent("standby_bucket", params)
        }

        // This runs whether or not analytics fired. The label is the active performer id plus its
        // screen name, or "Unknown" when performer2 or its screenName is null.
        videoCallLogger.logStandbyBucketChanges("${sharedPreferencesHelper.activePerformerId2} (${sharedPreferencesHelper.performer2?.screenName ?: "Unknown"})", events)
    }
}
