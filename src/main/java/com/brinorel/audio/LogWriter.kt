/*
 * Copies AppLogger output into a text file in Downloads for one session. open creates the file
 * through ScopedStorageHelper, wraps its stream in a buffered UTF-8 writer and installs a sink
 * that writes each log line. close detaches the sink, closes the writer and marks the download
 * complete. Calls must come in open-then-close order, because close clears whatever sink is set.
 */
package com.brinorel.audio

import android.net.Uri
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogWriter(
    private val scopedStorageHelper: ScopedStorageHelper
){
    private var logUri: Uri? = null
    private var logWriter: BufferedWriter? = null

    fun open(logName: String) {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val date = calendar.timeInMillis
        // The name is logName, an underscore, the timestamp with underscores in the time, then
        // .txt.
        val title = logName + "_" + dateFormat.format(date) + ".txt"
        var outputStream: OutputStream? = null
        val uri = scopedStorageHelper.createDownloadUri(title)
        uri?.let {
            logUri = it
            outputStream = scopedStorageHelper.openOutputStream2(it)
            // A null stream leaves logWriter null, so the sink is still installed but writes
            // nothing.
            logWriter = outputStream?.let { stream ->
                BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
            }
            AppLogger.setLogSink { log ->
                try {
                    logWriter?.apply {
                        write(log)
                        newLine()
                    }
                } catch (e: IOException) {
                    AppLogger.errorWithThrowable("LogWriter","Cannot write log", e.cause ?: e)
                }
            }
        }
        if(uri == null) {
            AppLogger.errorWithTag("LogWriter", RuntimeException("Cannot create logWriter"))
        }
    }

    fun close(): Unit {
        // The sink is removed first so no line is written to a closed writer; closing flushes the
        // 8192-character buffer.
        AppLogger.setLogSink(null)
        try {
            logWriter?.close()
        } catch (e: IOException) {
            AppLogger.errorWithThrowable("LogWriter","Cannot close logWriter", e.cause ?: e)
        } finally {
            // Runs even when closing failed, so the download always leaves the pending state.
            logUri?.let { logUri ->
                scopedStorageHelper.markDownloadComplete(logUri)
            }
        }
    }

}
