package net.lanvarel.nanoStream.streamer.util;

import net.stream.rtmp.jni.BandwidthCheckResult;

/**
 * interface for the bandwidth check callback.
 * this is invoked when the bandwidth check is complete.
 *
 */
public interface IBandwidthCheckResultCallback {

    /**
     * the callback is invoked when the bandwidth check is complete.
     *
     * @param result the result of the bandwidth check
     */
    void finished(BandwidthCheckResult result);
}
