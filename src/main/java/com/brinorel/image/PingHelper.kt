package com.brinorel.image

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.brinorel.m.R
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ScopedStorageHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * A helper class for performing ICMP pings and tracking RTT statistics.
 * @property scopedStorageHelper The helper for managing scoped storage.
 */
class PingHelper(private val scopedStorageHelper: ScopedStorageHelper) {
    /**
     * A map storing RTT samples along with their timestamps.
     */
    var rttSamples = HashMap<Date, Double>()
        private set

    /**
     * Current error label; cleared after a successful ping.
     */
    var label: String? = null

    /**
     * Current host being pinged.
     */
    var host: String? = null
        private set

    /**
     * Represents the report to be saved.
     */
    private val reportBuilder = StringBuilder()

    /**
     * Records the RTT sample and appends it to the report.
     * @param rtt The Round Trip Time in milliseconds.
     */
    private fun recordRtt(rtt: Double) {
        // Holds the lock on reportBuilder, which clearSamples also takes, so writers never
        // overlap.
        synchronized(reportBuilder) {
            val cal = Calendar.getInstance()
            // Adding 500 ms and then clearing the milliseconds rounds to the nearest second, e.g.
            // 12:00:03.600 becomes 12:00:04.000.
            cal.add(Calendar.MILLISECOND, 500)
            cal.set(Calendar.MILLISECOND, 0)
            // Two samples that round to the same second keep only the later one.
            rttSamples[cal.time] = rtt
            reportBuilder.append(cal.time.toString()).append(",").append(rtt).append("\n")
        }
    }

    /**
     * Parses the ICMP ping command output and extracts the RTT value.
     * @param pingOutput The raw output from the ping command.
     * @return The parsed RTT value or -1.0 if parsing fails.
     */
    private fun parseRtt(pingOutput: StringBuilder): Double {
        return try {
            // Reads the summary line "min/avg/max/mdev = a/b/c/d"; the second field, the average,
            // is the RTT.
            val statLabel = "min/avg/max/mdev = "
            // Output without the summary, such as a lost packet, yields -1.0.
            pingOutput.split(statLabel).getOrNull(1)?.split("/")?.getOrNull(1)?.toDouble() ?: -1.0
        } catch (e: NumberFormatException) {
            // If the rtt found was not a double for some reason, it would crash the application.
            AppLogger.e(RuntimeException("Rtt was not a double"))
            -1.0
        }
    }

    /**
     * Clears all recorded RTT samples.
     */
    fun clearSamples() {
        // Only the samples are replaced; reportBuilder keeps every earlier line, so a later report
        // still holds them.
        synchronized(reportBuilder) {
            rttSamples = hashMapOf()
        }
    }

    /**
     * Saves the recorded RTT samples and the report to a file.
     * @param context The context used to show a dialog once the save operation completes
     */
    fun saveReport(context: Context?) {
        if (context == null) return
        // "yyyy" is the calendar year.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val filename = "ping_stat_${dateFormat.format(calendar.timeInMillis)}.csv"
        val content = reportBuilder.toString()

        // Trims trailing newlines so the CSV ends without an empty row.
        val reportString = content.dropLastWhile { "\n" == it.toString() }
        val fileUri = scopedStorageHelper.createDownloadUri(filename)

        if (fileUri != null) {
            try {
                // If no stream can be opened, nothing is written and no dialog is shown, yet
                // finishFile still runs.
                scopedStorageHelper.openOutputStream2(fileUri)?.use { fos ->
                    fos.write(reportString.toByteArray())
                    showSavedDialog(context, filename)
                }
            } catch (ioException: IOException) {
                AppLogger.d("IcmpHelper", "Error during save report!")
            } finally {
                // Runs after success or IOException so the created file is always finished.
                scopedStorageHelper.markDownloadComplete(fileUri)
            }
        }
    }

    /**
     * Builds and shows a dialog confirming that the report was saved.
     * @param context The context used to show the dialog.
     * @param filename The filename of the saved report.
     */
    private fun showSavedDialog(context: Context, filename: String) {
        AlertDialog.Builder(context).apply {
            setTitle("Saved to downloads")
            setMessage("With this filename: $filename")
            setPositiveButton(R.string.alert_ok_button, NoOpClickListener)
            setCancelable(false)
        }.show()
    }

    /**
     * Executes a ping command to the specified IP address.
     * @param ip The IP address to ping.
     */
    fun ping(ip: String) {
        // Set before the run, so host names the target even when the ping fails.
        host = ip
        var process: Process? = null
        try {
            /*
            timeout=5s, timeout between each packet including the first one.
            count=1, only a single packet.
            packetsize=128bytes.
             */
            process = Runtime.getRuntime()
                .exec(arrayOf("/system/bin/ping", "-c", "1", "-s", "128", "-W", "5", ip))

            val pingOutputBuilder = StringBuilder()

            // Lines are joined without separators; parsing only needs the summary text.
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                reader.lineSequence().forEach {
                    pingOutputBuilder.append(it)
                }
            }

            // Parsed before waitFor, since the whole output has already been read to the end.
            val rtt = parseRtt(pingOutputBuilder)

            // If not exited cleanly, log it.
            if (process.waitFor() != 0) AppLogger.e(RuntimeException("Process failed"))
                // Otherwise, remove the error label.
            else label = null

            AppLogger.d("ICMP", "RTT: $rtt, Ping output: $pingOutputBuilder")

            // A failed process is still recorded, usually as -1.0 from parsing.
            recordRtt(rtt)
        } catch (interruptedException: InterruptedException) {
            AppLogger.e(interruptedException)
            // Interrupts and I/O errors are stored as -1.0 so every attempt leaves a sample.
            recordRtt(-1.0)
        } catch (ioExceptiom: IOException) {
            AppLogger.e(ioExceptiom)
            recordRtt(-1.0)
        } finally {
            process?.destroy()
        }
    }

    /**
     * A no-op implementation of the OnClickListener interface.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        /**
         * Only closes the dialog.
         */
        override fun onClick(di: DialogInterface?, i: Int) = Unit
    }
}
