/*
 * Prefixes messages with a host identifier and the caller's file and line, then forwards them to
 * AppLogger at debug or error level. Both public methods go through the synchronized log, which
 * returns at once while AppVersionInfo.isLoggingEnabled is false. The tag comes from the
 * constructor, else from the per-call finePrintHost class name, else from the host class name.
 */
package com.brinorel.audio

class TaggedLogger(private val host: Any, private val tag: String? = null) {

    fun debug(message: String, t: Throwable? = null, finePrintHost: Any? = null) {
        log(Level2.DEBUG, message, t, finePrintHost)
    }

    fun error(message: String, t: Throwable? = null, finePrintHost: Any? = null) {
        log(Level2.ERROR, message, t, finePrintHost)
    }

    enum class Level2 {
        DEBUG, ERROR
    }

    private fun callerLocation(): String? {
        // Takes the first stack frame outside this class, which is the code that called debug or
        // error.
        val callerClassName = Throwable()
            .stackTrace
            .firstOrNull { it.className != TaggedLogger::class.java.name }
        return if (callerClassName != null) {
            "${callerClassName.fileName}:${callerClassName.lineNumber}"
        } else null
    }

    @Synchronized
    private fun log(
        level: Level2,
        message: String,
        t: Throwable?,
        finePrintHost: Any? = null
    ) {
        if (!AppVersionInfo.isLoggingEnabled()) {
            return
        }

        val tag = tag ?: finePrintHost?.javaClass?.simpleName ?: host.javaClass.simpleName

        // finePrintHost is shown by hash code and the default host by toString, giving for example
        // "[12345] (Main.kt:40) message".
        val hostInfo = finePrintHost?.hashCode() ?: host.toString()

        val builder = StringBuilder()
        builder.append("[$hostInfo] ")
        callerLocation()?.let { location -> builder.append("($location) ") }
        builder.append(message)
        when (level) {
            Level2.DEBUG -> {
                @Suppress("DEBUG_AND_ERROR_LOGS_MUST_SERVE_DIFFERENT_PURPOSES")
                t
                    ?.let { error -> AppLogger.logger.debug(tag, builder.toString(), error) }
                    ?: AppLogger.logger.debug(tag, builder.toString())
            }
            Level2.ERROR -> {
                t
                    ?.let { error -> AppLogger.logger.error(tag, builder.toString(), error) }
                    ?: AppLogger.logger.error(tag, builder.toString())
            }
        }
    }
}
