package net.lanvarel.nanoStream.streamer.util;

import android.os.AsyncTask;

import net.lanvarel.nanoStream.settings.BandwidthCheckSettings;
import net.stream.rtmp.jni.BandwidthCheckNative;
import net.stream.rtmp.jni.BandwidthCheckResult;

/**
 * this class runs the nanoStream in-built upload bandwidth check.
 *
 * The result is passed to the registered IBandwidthCheckResultCallback that must be implemented by
 * the application.
 *
 */
public class BandwidthCheck {

    private static IBandwidthCheckResultCallback callback;

    private static BandwidthCheckNative nativeCheck;


    /**
     * aborts a running bandwidth check.
     */
    public static void abort() {

        if (null != nativeCheck){

            nativeCheck.Abort();
        }

    }

    /**
     * stop a bandwidth check.
     */
    public static void forceStop() {

        if (null != nativeCheck){

            nativeCheck.ForceStop();
        }

    }

    /**
     * run the bandwidth check using the specified settings.
     *
     * @param settings  object with the bandwidth check properties
     * @param callback  event handler with the bandwidth check result
     */
    public static void runBandwidthCheck(BandwidthCheckSettings settings, IBandwidthCheckResultCallback callback) {

        BandwidthCheck.callback = callback;

        // Each call runs on a new AsyncTask, so the work stays off the caller's thread.
        BandwidthCheckTask bcheckTask = new BandwidthCheckTask(callback);
        bcheckTask.execute(settings);
    }


    private static class BandwidthCheckTask extends AsyncTask<BandwidthCheckSettings, Void, Void> {

        private final IBandwidthCheckResultCallback callback;

        BandwidthCheckTask(IBandwidthCheckResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(BandwidthCheckSettings... params) {

            BandwidthCheckSettings settings = params[0];

            // The handle is stored before the blocking run so that abort and forceStop can reach
            // it while it runs.
            nativeCheck = new BandwidthCheckNative();
            BandwidthCheckResult result = (BandwidthCheckResult) nativeCheck.RunBandwidthCheck(settings.getPrerollSeconds(),
                                                                        settings.getRunTimeSeconds(),
                                                                        settings.getMaxBitrate(),
                                                                        settings.getRtmpUrl(),
                                                                        settings.getStreamId(),
                                                                        settings.getLogLevel().ordinal(),
                                                                        settings.isLogEnabled(),
                                                                        settings.getAuthUser(),
                                                                        settings.getAuthPass());

            // result may be null
            if (null != result) {

                callback.finished(result);
            }

            return null;
        }
    }
}
