package com.brinorel.audio

/**
 * The logging calls the app makes under its many names. Each takes its arguments in any of the
 * forms the callers use: a message, a throwable, a tag and a message, a tag and a throwable, or
 * a tag, a message and a throwable.
 */
interface LogApi {
    fun d(vararg args: Any?)
    fun debug(vararg args: Any?)
    fun logDebug(vararg args: Any?)
    fun log(vararg args: Any?)
    fun i(vararg args: Any?)
    fun info(vararg args: Any?)
    fun logInfo(vararg args: Any?)
    fun warning(vararg args: Any?)
    fun logWarning(vararg args: Any?)
    fun e(vararg args: Any?)
    fun error(vararg args: Any?)
    fun logError(vararg args: Any?)
    fun logException(vararg args: Any?)
    fun exception(vararg args: Any?)
    fun report(vararg args: Any?)
    fun reportError(vararg args: Any?)
    fun reportException(vararg args: Any?)
    fun recordException(vararg args: Any?)
    fun logUseCaseError(vararg args: Any?)
}

/**
 * Carries out [LogApi] through [AppLogger]: debug and info lines go to its debug output,
 * warnings to its warnings, errors to its error output, and throwables also to crash reporting.
 */
object Logger : LogApi {
    private const val DEFAULT_TAG = "BrinoRel"

    private class Entry(val tag: String, val message: String, val throwable: Throwable?)

    private fun entry(args: Array<out Any?>): Entry {
        val tagged = args.size > 1 && args[0] is String
        val others = if (tagged) args.drop(1) else args.toList()
        val throwable = others.firstOrNull { it is Throwable } as Throwable?
        val message = others.filter { it !is Throwable }.joinToString(" ") { it.toString() }
            .ifEmpty { throwable?.message ?: throwable?.javaClass?.simpleName.orEmpty() }
        return Entry(if (tagged) args[0] as String else DEFAULT_TAG, message, throwable)
    }

    private fun debugLine(args: Array<out Any?>) {
        val entry = entry(args)
        if (entry.throwable != null) AppLogger.debugWithThrowable(entry.tag, entry.message, entry.throwable)
        else AppLogger.debug(entry.tag, entry.message)
    }

    private fun warnLine(args: Array<out Any?>) {
        val entry = entry(args)
        AppLogger.warn(entry.tag, entry.message)
        entry.throwable?.let { AppLogger.logThrowable(it) }
    }

    private fun errorLine(args: Array<out Any?>) {
        val entry = entry(args)
        if (entry.throwable != null) AppLogger.errorWithThrowable(entry.tag, entry.message, entry.throwable)
        else AppLogger.error(entry.tag, entry.message)
    }

    private fun reportLine(args: Array<out Any?>) {
        val entry = entry(args)
        val throwable = entry.throwable ?: RuntimeException(entry.message)
        AppLogger.errorWithThrowable(entry.tag, entry.message, throwable)
    }

    override fun d(vararg args: Any?) = debugLine(args)
    override fun debug(vararg args: Any?) = debugLine(args)
    override fun logDebug(vararg args: Any?) = debugLine(args)
    override fun log(vararg args: Any?) = debugLine(args)
    override fun i(vararg args: Any?) = debugLine(args)
    override fun info(vararg args: Any?) = debugLine(args)
    override fun logInfo(vararg args: Any?) = debugLine(args)
    override fun warning(vararg args: Any?) = warnLine(args)
    override fun logWarning(vararg args: Any?) = warnLine(args)
    override fun e(vararg args: Any?) = errorLine(args)
    override fun error(vararg args: Any?) = errorLine(args)
    override fun logError(vararg args: Any?) = errorLine(args)
    override fun logException(vararg args: Any?) = reportLine(args)
    override fun exception(vararg args: Any?) = reportLine(args)
    override fun report(vararg args: Any?) = reportLine(args)
    override fun reportError(vararg args: Any?) = reportLine(args)
    override fun reportException(vararg args: Any?) = reportLine(args)
    override fun recordException(vararg args: Any?) = reportLine(args)
    override fun logUseCaseError(vararg args: Any?) = errorLine(args)
}
