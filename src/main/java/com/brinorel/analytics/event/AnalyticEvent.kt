/*
 * Holds one analytics event: its type and an optional Bundle of parameters, read back through
 * getters.
 */
package com.brinorel.analytics.event

import android.os.Bundle

class AnalyticEvent(private val key: AnalyticEventType, private val data: Bundle?) {

    fun getData(): Bundle? = data

    fun getKey(): AnalyticEventType {
        return key
    }

    override fun toString(): String {
        return "AnalyticEvent(key=$key, data=$data)"
    }
}
