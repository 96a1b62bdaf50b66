/*
 * Central app logging: each write goes to Android logcat and, when a sink is set, also goes as a
 * time-stamped line to that sink, which LogWriter uses to copy logs into a file. Most methods
 * write only while AppVersionInfo reports logging enabled and the private loggingDisabled switch
 * is off. While logging is off, several error methods instead send the throwable to Firebase
 * Crashlytics. LogApi calls are delegated to com.brinorel.audio.Logger, and log and logError serve
 * the diagnostics Logger by forwarding into debug and errorWithThrowable. The sink is shared state
 * that setLogSink replaces or clears.
 */
package com.brinorel.audio

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object AppLogger : LogApi by com.brinorel.audio.Logger, com.brinorel.diagnostics.Logger {
    /** The same calls under the names some callers use. */
    @JvmField
    val Logger: LogApi = com.brinorel.audio.Logger
    val logger: LogApi get() = com.brinorel.audio.Logger

    /**
     * Checked with the version flag in every gated method; output happens only while this is
     * false.
     */
    private var loggingDisabled = false

    /** The log workers' reports: an HTTP status ([priority]) their upload got, and what failed them. */
    override fun log(message: String, priority: Int) = debug(message, "HTTP $priority")

    /**
     * The message is used as the tag and the exception's toString as the text, so with logging off
     * the exception reaches Crashlytics.
     */
    override fun logError(message: String, exception: Throwable) = errorWithThrowable(message, exception.toString(), exception)
    /**
     * Optional receiver of every formatted line; while null, output goes only to logcat.
     */
    private var logSink: ((String) -> Unit)? = null

    fun debugMessage(message: String?) {
        var _message = message
        // A null message is replaced by a fixed note so debug, which takes a non-null String,
        // still logs something.
        if (message == null) {
            _message = "log: log input was null"
        }

        debug("BrinoRel", _message!!)
    }

    private fun emitToSink(level: String, tag: String, message: String) {
        logSink?.let { sink ->
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.getDefault())
            val calendar = Calendar.getInstance()
            val date = calendar.timeInMillis

            sink("${dateFormat.format(date)} $level/$tag: $message")
        }
    }

    fun debug(tag: String, message: String) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.d(tag, message)
                emitToSink("D", tag, message)
            }
        }
    }

    fun debugWithThrowable(tag: String, message: String, exception: Throwable) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.d(tag, message, exception)
                // The sink gets only the message; the throwable reaches logcat alone.
                emitToSink("D", tag, message)
            }
        }
    }

    fun logThrowable(t: Throwable) {
        // This Crashlytics branch and the logcat branch below exclude each other: with the switch
        // off, exactly one runs, chosen by the version flag.
        if (!AppVersionInfo.instance.isLoggingEnabled() && !loggingDisabled) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }

        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.d("BrinoRel", "Throwable - BrinoRel", t)
                emitToSink("D", "BrinoRel", "Throwable - BrinoRel \n ${android.util.Log.getStackTraceString(t)}")
            }
        }
    }

    fun error(tag: String, message: String) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.e(tag, message)
                emitToSink("E", tag, message)
            }
        }
    }

    fun error(tag: String, message: String, throwable: Throwable) = errorWithThrowable(tag, message, throwable)

    fun errorWithThrowable(tag: String, message: String, throwable: Throwable) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.e(tag, message, throwable)
                emitToSink("E", tag, "$message \n ${android.util.Log.getStackTraceString(throwable)}")
            }
        }else {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    fun errorWithTag(tag: String, throwable: Throwable) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.e(tag, throwable.message, throwable)
                emitToSink("E", tag, "${throwable.message} \n ${android.util.Log.getStackTraceString(throwable)}")
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    fun errorThrowable(throwable: Throwable) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.e("BrinoRel", throwable.message, throwable)
                emitToSink("E", "BrinoRel", "${throwable.message} \n ${android.util.Log.getStackTraceString(throwable)}")
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    /**
     * Like debugMessage but at error level; it never reports to Crashlytics.
     */
    fun errorMessage(message: String?) {
        var _message = message
        if (message == null) {
            _message = "logError: log input was null"
        }

        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.e("BrinoRel", _message!!)
                emitToSink("E", "BrinoRel", _message!!)
            }
        }
    }

    fun warn(tag: String, message: String) {
        if(AppVersionInfo.instance.isLoggingEnabled()) {
            if (!loggingDisabled) {
                Log.w(tag, message)
                emitToSink("W", tag, message)
            }
        }
    }

    /** A warning that carries the exception describing it. */
    fun warn(tag: String, throwable: Throwable) = warn(tag, throwable.toString())

    fun logLongString(longString: String, prefix: String) {
        // Unlike the other methods this is not gated by the logging flags; the text is cut into
        // 1000-character pieces, each with the prefix, so 2500 characters give numberOfParts 2 and
        // pieces 0–1000, 1000–2000 and 2000–2500.
        val numberOfParts = longString.length / 1000
        for (i in 0..numberOfParts) {
            Log.d("BrinoRel", "$prefix${longString.substring(i * 1000, if ((i + 1) * 1000 > longString.length) longString.length else (i + 1) * 1000)}")
            emitToSink("D", "BrinoRel", "$prefix${longString.substring(i * 1000, if ((i + 1) * 1000 > longString.length) longString.length else (i + 1) * 1000)}")
        }
    }
    /**
     * Pass null to detach; LogWriter sets the sink on open and clears it on close.
     */
    fun setLogSink(sink: ((String) -> Unit)?) {
        logSink = sink
    }
}
