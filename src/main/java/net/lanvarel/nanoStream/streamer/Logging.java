package net.lanvarel.nanoStream.streamer;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import net.stream.rtmp.jni.RTMPStream;

/**
 * Provides logging functionality to an application.
 */

public class Logging {

    /**
     * Both levels default to VERBOSE and logging is enabled, so every message is written until a
     * setter changes this. These statics are process-wide and shared by all callers.
     */
    private static LogLevel applicationLogLevel = LogLevel.VERBOSE;
    private static LogLevel networkLogLevel = LogLevel.VERBOSE;
    /**
     * This is an int flag: any nonzero value enables logging and only 0 disables it.
     */
    private static int loggingEnabled = 1;

    /**
     * Enables application logging.
     *
     * @param enable enable application logging
     */

    public static void enableLog(int enable) {
        loggingEnabled = enable;
    }

    /**
     * Gets the application log level.
     *
     * @return application log level
     */
    public static LogLevel getApplicationLogLevel() {
        return applicationLogLevel;
    }

    /**
     * Gets the native log level.
     *
     * @return native log level
     */
    public static LogLevel getNetworkLogLevel() {
        return networkLogLevel;
    }

    /**
     * Logs a message with a certain log level and a tag.
     *
     * @param level   log level of the message.
     * @param tag     tag of the message.
     * @param message message to be logged
     */
    public static void log(LogLevel level, String tag, String message) {

        if (loggingEnabled != 0) {
            // Filtering relies on declaration order: VERBOSE is lowest and ASSERT highest. For
            // example, with the level set to WARN (ordinal 3), an INFO message (ordinal 2) is
            // dropped.
            if (level.ordinal() >= applicationLogLevel.ordinal()) {
                level.log3(tag, message);
            }
        }
    }

    /**
     * Logs a message with a certain log level, a tag and a throwable.
     *
     * @param level     log level of the message.
     * @param tag       tag of the message.
     * @param message   message to be logged
     * @param throwable exception stack trace
     */
    public static void log(LogLevel level, String tag, String message, Throwable throwable) {
        if (loggingEnabled != 0) {
            if (level.ordinal() >= applicationLogLevel.ordinal()) {
                level.log2(tag, message, throwable);
            }
        }
    }

    /**
     * Sets the application log level.
     *
     * @param logLevel new application log level
     */
    public static void setApplicationLogLevel(LogLevel logLevel) {
        applicationLogLevel = logLevel;
    }

    /**
     * Sets the native log level.
     *
     * @param logLevel new native log level
     */
    public static void setNativeLogLevel(LogLevel logLevel) {

        // The level is stored even when no stream exists. It is only pushed to the native side if
        // NanoStream.rtmpStream is non-null at this moment; a stream created later is not updated
        // by this call.
        networkLogLevel = logLevel;
        RTMPStream rtmpStream = NanoStream.rtmpStream;
        if(rtmpStream != null) {
            rtmpStream.SetLogLevel(LogSettings.a2nLogLevel(networkLogLevel));
        }
    }

    /**
     * log levels for logging used from nanoStream driver.
     */
    public enum LogLevel {
        /**
         * Constant order defines the severity ranking used by log(); inserting or moving a
         * constant changes which messages pass the filter.
         */
        VERBOSE(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        return Log.v(tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.v(tag, message, throwable);
                    }
                }
        ),
        DEBUG(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        return Log.d(tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.d(tag, message, throwable);
                    }
                }
        ),
        INFO(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        return Log.i(tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.i(tag, message, throwable);
                    }
                }
        ),
        WARN(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        return Log.w(tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.w(tag, message, throwable);
                    }
                }
        ),
        ERROR(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        return Log.e(tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.e(tag, message, throwable);
                    }
                }
        ),
        ASSERT(
                new ILogger() {

                    @Override
                    public int log(String tag, String message) {
                        // Priority 7 is Android's Log.ASSERT. Log.println has no throwable form,
                        // so the variant below drops the throwable.
                        return Log.println(7, tag, message);
                    }

                    @Override
                    public int log(String tag, String message, Throwable throwable) {
                        return Log.println(7, tag, message);
                    }
                }
        );

        /**
         * Enum constants are singletons, so this replaces the logger for that level across the
         * whole process.
         */
        public void setLogger(ILogger iLogger) {
            logger = iLogger;
        }

        private ILogger logger;

        private LogLevel(ILogger iLogger) {
            logger = iLogger;
        }

        private int log3(String tag, String message) {
            return logger.log(tag, message);
        }

        private int log2(String tag, String message, Throwable throwable) {
            return logger.log(tag, message, throwable);
        }


        public interface ILogger {

            int log(String s, String s2);

            int log(String s, String s2, Throwable throwable);
        }
    }

    /**
     * Logging settings for logging
     */
    public static class LogSettings {
        private String logPath;
        private String logFileName;
        private LogLevel logLevel;
        private int logEnabled;
        private int debugMode;

        /**
         * Set the log file name that will be used.
         *
         * @param fileName log file name
         */
        public void setLogFileName(String fileName) {
            logFileName = fileName;
        }

        /**
         * Set the log path folder.
         *
         * @param path log path folder
         */
        public void setLogPath(String path) {
            logPath = path;
        }

        /**
         * Set the log level.
         *
         * @param level log level
         */
        public void setLogLevel(LogLevel level) {
            logLevel = level;
        }

        /**
         * Set the log enable flag.
         *
         * @param enable logging enabled
         */
        public void setLogEnable(int enable) {
            logEnabled = enable;
        }

        /**
         * Set the debug mode to a specified value.
         *
         * @param mode debug mode
         */
        public void setDebugMode(int mode) {
            debugMode = mode;
        }

        /**
         * Instantiate LogSettings with default values.
         */
        public LogSettings() {
            // Defaults write "RTMPStream.log" under the external storage root, log only ERROR and
            // above natively, and enable logging.
            logPath = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "")).toString();
            logFileName = "RTMPStream.log";
            logLevel = LogLevel.ERROR;
            logEnabled = 1;
            debugMode = 0;
        }

        /**
         * Copy Constructor.
         */
        public LogSettings(LogSettings logSettings) {
            logPath = logSettings.getLogPath();
            logFileName = logSettings.getLogFileName();
            logLevel = logSettings.getLogLevel();
            logEnabled = logSettings.getLogEnabled();
            debugMode = logSettings.getDebugMode();
        }

        /**
         * Create LogSettings object with specified values
         */
        public LogSettings(LogLevel logLevel, int logEnabled) {
            this.logPath = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "")).toString();
            this.logFileName = "RTMPStream.log";
            this.logLevel = logLevel;
            this.logEnabled = logEnabled;
            this.debugMode = 0;
        }

        public static int a2nLogLevel(LogLevel level) {
            // Maps an Android-side level to the number passed to the native SetLogLevel. For
            // example, ERROR gives 4 and VERBOSE gives 9. ASSERT shares the fallback value 3 with
            // any unmatched level.
            int n;
            // A null level throws here, because a switch on an enum dereferences it.
            switch (level) {
                case ERROR:
                    n = 4;
                    break;
                case WARN:
                    n = 5;
                    break;
                case INFO:
                    n = 6;
                    break;
                case DEBUG:
                    n = 7;
                    break;
                case VERBOSE:
                    n = 9;
                    break;
                case ASSERT:
                default:
                    n = 3;
                    break;
            }
            Log.d("LogSettings", "a2nLogLevel: a: " + level + " n: " + n);
            return n;
        }

        public String getLogPath() {
            return logPath;
        }

        public String getLogFileName() {
            return logFileName;
        }

        public LogLevel getLogLevel() {
            return logLevel;
        }

        public int getLogEnabled() {
            return logEnabled;
        }

        public int getDebugMode() {
            return debugMode;
        }

        /**
         * Derived from logLevel on every call, so it always follows the current setLogLevel value.
         */
        public int getNativeLogLevel() {
            return a2nLogLevel(logLevel);
        }

        /**
         * The 4-argument form sets debugMode to 0. Use the 5-argument form below to set it.
         */
        public LogSettings(String logPath, String logFileName, LogLevel logLevel, int logEnabled) {
            this.logPath = logPath;
            this.logFileName = logFileName;
            this.logLevel = logLevel;
            this.logEnabled = logEnabled;
            this.debugMode = 0;
            Log.d("LogSettings", "LogPath: " + logPath + " LogName: " + logFileName + " LogLevel: " + logLevel + " LogEnabled: " + logEnabled);
        }

        public LogSettings(String logPath, String logFileName, LogLevel logLevel, int logEnabled, int debugMode) {
            this.logPath = logPath;
            this.logFileName = logFileName;
            this.logLevel = logLevel;
            this.logEnabled = logEnabled;
            this.debugMode = debugMode;
            Log.d("LogSettings", "LogPath: " + logPath + " LogName: " + logFileName + " LogLevel: " + logLevel + " LogEnabled: " + logEnabled);
        }

    }

}
