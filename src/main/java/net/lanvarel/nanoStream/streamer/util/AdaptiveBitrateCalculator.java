package net.lanvarel.nanoStream.streamer.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.NanoStream;
import net.lanvarel.nanoStream.util.NsxEvent;

/**
 * Note: Always set {@link AdaptiveBitrateControlSettings} before calling any other method
 */
public class AdaptiveBitrateCalculator {

    /**
     * Contains the adaptive bitrate settings
     */
    private AdaptiveBitrateControlSettings settings;

    /**
     * The number of statistic events counted since the last bitrate check.
     */
    private int frameCounter;

    /**
     * The smoothed buffer ratio that is used to calculate an appropriate bitrate.
     */
    private double smoothedBufferRatio;

    /**
     * The max sample size observed during a streaming session. The frame size increases with the bitrate.
     */
    private int peakThroughput;

    /**
     * The sample size value that is smoothed with a moving average.
     */
    private double smoothedSampleSize;

    /**
     * The "old" bitrate (set before bitrate adjustment).
     */
    private int currentBitrate;

    /**
     * Helper variable to debug buffer ratios
     */
    private double lastBufferDelta;

    /**
     * True, if buffer needs to be flushed to avoid video delays
     */
    private boolean flushBuffer;


    /**
     * Value subtracted from the smoothed sample size to remove the peaks.
     */
    private int baseline;

    /**
     * Number of bytes sent to the server.
     */
    private long totalBytes;

    /**
     * Number of events received since last call of reset().
     */
    private int eventCount;

    /**
     * States how many frames per seconds should be displayed if no bitrate adaptation is made.
     */
    private int desiredFramerate;

    /**
     * States how many frames per second should be displayed (recent).
     */
    private int framerate;

    /**
     * Constants to define thresholds for high/low and target buffer ratios
     */
    private final double LOW_BUFFER_RATIO = 0.05; // buffer ratio below which the bitrate is increased

    private final double HIGH_BUFFER_RATIO = 0.1; // buffer ratio above which the bitrate is reduced

    private final double TARGET_BUFFER_RATIO = 0.075; // target buffer ratio to set resulting bitrate

    private final int STABLE_FRAME_COUNT = 5; //Number of frames between that bitrate correction messages are acknowledged.

    /**
     * Threshold for bitrate in bit/s to start decreasing framerate
     */
    private final int MAX_FRAMERATE_BITRATE = 500000;

    /**
     * Creates the calculator and configures it.
     */
    public AdaptiveBitrateCalculator(AdaptiveBitrateControlSettings adaptiveBitrateControlSettings, int initialBitrate, int _bitsPerFrame, int _framerate) {
        configure(adaptiveBitrateControlSettings, initialBitrate, _bitsPerFrame, _framerate);
    }

    /**
     * Reset all parameters to the values of the last configuration.
     *
     * @param adaptiveBitrateControlSettings the settings
     */
    public void reset(AdaptiveBitrateControlSettings adaptiveBitrateControlSettings) {
        settings = adaptiveBitrateControlSettings;
        frameCounter = 0;
        smoothedBufferRatio = 0;
        smoothedSampleSize = 0;
        // Both bitrates restart at the configured target, so the "initial run" check in the
        // high-buffer branch of calculateBitrate, which compares peakThroughput to targetBitrate,
        // holds again after a reset.
        peakThroughput = currentBitrate = targetBitrate;
        totalBytes = 0;
        eventCount = 0;
        flushBuffer = false;
        lastBufferDelta = 0.0;
        framerate = desiredFramerate;
    }

    /**
     * Adapts the bitrate of the video stream at runtime.
     *
     * @return The new desired bitrate in bits per second or 0, if no change was made.
     */
    public int calculateBitrate(NsxEvent streamingEvent) {
        int result = 0;

        flushBuffer = false;
        lastBufferDelta = 0.0;

        if(settings == null || streamingEvent == null) {
            return 0;
        }

        //Check if the event is the correct one (type 1, code 0)
        if ((streamingEvent.GetType() == 1) && (streamingEvent.GetCode() == 0)) {
            if (settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE
                    && settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP
                    && settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP) {
                return 0;
            }

            final long totalBytesInBuffer = streamingEvent.GetParam1();
            long bytesSentTmp = streamingEvent.GetParam2();
            long bytesSentInLastSnapshot = streamingEvent.GetParam3();

            //reset frame counter
            if (frameCounter == STABLE_FRAME_COUNT) {
                frameCounter = 0;
            }

            //count a new frame
            frameCounter++;

            //sanitize input
            if (totalBytesInBuffer < 1) {
                lastBufferDelta = 0.0;
            } else {
                lastBufferDelta = (double) bytesSentTmp / (double) totalBytesInBuffer; //calculate buffer ratio
            }

            //smoothen the ratio
            final double movavg_count = 8; //TODO: Make this adjustable
            // Exponential moving average with weight 1/8. For example, a smoothed value of 0.0 and
            // a sample of 0.4 give 0.05. From here on lastBufferDelta holds the deviation from the
            // average, not the raw ratio.
            final double ratio_delta = (lastBufferDelta) - smoothedBufferRatio;
            lastBufferDelta = ratio_delta;
            smoothedBufferRatio += ratio_delta / movavg_count;

            //calculate the new framesize estimate
            final double frame_size_halflife_delta = ((double) bytesSentInLastSnapshot - smoothedSampleSize) / movavg_count;
            smoothedSampleSize += frame_size_halflife_delta;

            totalBytes += bytesSentInLastSnapshot;

            eventCount++;

            // A check runs every STABLE_FRAME_COUNT events, or at once when the newest sample
            // exceeds the average by more than 0.2.
            if (frameCounter == STABLE_FRAME_COUNT || lastBufferDelta > 0.2) {
                double desiredBufferRatio = smoothedBufferRatio;
                // The baseline is subtracted from the smoothed sample size, and the result is
                // floored at 0 below.
                double realFrameSize = smoothedSampleSize - baseline; //remove the peaks from the frame sizes

                if (realFrameSize < 0) {
                    realFrameSize = 0;
                }

                final int oldBitRate = currentBitrate;

                // The bitrate is raised only while the average is low, the maximum has not been
                // reached and the newest sample is not far above the average.
                if (desiredBufferRatio < LOW_BUFFER_RATIO && oldBitRate < settings.GetMaximumBitrate() && lastBufferDelta < 0.05) { /* trend is to low buffer ? */

                    // This is the raw increment. For example, 1,000,000 * (0.075 - 0.02) gives
                    // 55,000.
                    final double bitrate = (double) oldBitRate * (TARGET_BUFFER_RATIO - (desiredBufferRatio));
                    int newBitRate = (int) bitrate;

                    if ((realFrameSize) > peakThroughput) {
                        peakThroughput = (int) realFrameSize;
                    }
                    // The damping factor is 1 while oldBitRate is at or below peakThroughput.
                    // Above it, the factor falls as (peak/old)^10, so at 1.1x the peak the
                    // increment is scaled by about 0.39.
                    double c = Math.pow(((double) oldBitRate / (double) peakThroughput), 10);

                    if (c < 1.00) {
                        c = 1;
                    } else {
                        c = 1 / c;
                    }

                    // Increments below 50 are added undamped.
                    if (newBitRate < 50) {
                        newBitRate = newBitRate + oldBitRate;
                    } else {
                        newBitRate = oldBitRate + (int) (newBitRate * c);
                    }

                    //clamp the bitrate
                    if (newBitRate > settings.GetMaximumBitrate()) {
                        newBitRate = settings.GetMaximumBitrate();
                    }

                    currentBitrate = newBitRate;
                    result = currentBitrate;
                } else if (desiredBufferRatio > HIGH_BUFFER_RATIO) { //trend is too high
                    // The bitrate is cut in proportion to how far the average exceeds the target.
                    // For example, a ratio of 0.175 cuts 1,000,000 by 10% to 900,000.
                    final double ratio = desiredBufferRatio - TARGET_BUFFER_RATIO;
                    final double bitrate = (double) oldBitRate * ratio;
                    int newBitRate = (int) ((double) oldBitRate - bitrate);

                    //increase the peak
                    if (realFrameSize > peakThroughput) {
                        peakThroughput = (int) realFrameSize;
                    } else if (peakThroughput == targetBitrate && realFrameSize < targetBitrate) { // this is the initial run
                        peakThroughput = (int) realFrameSize;
                    }

                    // When the cut value is still above the measured frame size, the two are
                    // averaged so the descent is smoothed.
                    if (newBitRate > realFrameSize) {
                        // smoothen the bitrate descent
                        newBitRate = (int) ((newBitRate + realFrameSize) / 2);
                    }

                    //clamp the bitrate
                    if (newBitRate < settings.GetMinimumBitrate()) {
                        newBitRate = settings.GetMinimumBitrate();
                    }

                    //set the bitrate;
                    currentBitrate = newBitRate;

                    Logging.log(Logging.LogLevel.DEBUG, "ABCBITRATE", "2 : " + currentBitrate);

                    // A flush is requested only when the new rate is above the minimum and has
                    // fallen below the threshold percentage of the old rate. For example, 600,000
                    // after 1,000,000 gives 60.
                    if (newBitRate > settings.GetMinimumBitrate()) {
                        int percentDiff = (int) ((100.0 * newBitRate) / oldBitRate);
                        if (percentDiff < settings.GetFlushBufferThreshold()) {
                            flushBuffer = true;
                        }
                    }

                    result = currentBitrate;
                }

                // Called after every check, including checks that change nothing. The "new
                // bitrate" this writes is the current bitrate after the check.
                logBitrateAdjustment(desiredBufferRatio, totalBytesInBuffer, bytesSentTmp, oldBitRate);
            }
        }

        return result;
    }

    private void logBitrateAdjustment(double desiredBufferRatio, long totalBytesInBuffer, long bytesSent, int oldBitRate) {
        if (NanoStream.getLogSettings().getDebugMode() <= 0) {
            return;
        }

        Writer writer = null;
        try {
            // Appends to adaptiveBitrate.log in the log directory, opening and closing the file on
            // each call.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(NanoStream.getLogSettings().getLogPath()+"/adaptiveBitrate.log", true), "utf-8"));
            // The sample percentage divides by totalBytesInBuffer without a zero guard. A double
            // division by 0 yields Infinity or NaN rather than an exception.
            writer.write("avgbuf: " + String.format("%.2f", desiredBufferRatio * 100.0) + ", samplbuf: " + String.format("%.2f", (double) bytesSent / totalBytesInBuffer * 100.0) + ", bitrate: " + oldBitRate + ", new bitrate: " + currentBitrate + "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {}
        }
    }

    private void logOnLowerFramerate(int recommendedFramerate) {
        if (NanoStream.getLogSettings().getDebugMode() <= 0) {
            return;
        }

        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(NanoStream.getLogSettings().getLogPath()+"/adaptiveBitrate.log", true), "utf-8"));
            writer.write("recommendedFramerate: " + recommendedFramerate + ", desiredFramerate: " + desiredFramerate + "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {}
        }
    }



    /**
     * Configure the calculator.
     * @param adaptiveBitrateControlSettings the settings
     * @param _initialBitrate the initial bitrate
     * @param _bitsPerFrame baseline subtracted from the smoothed sample size
     * @param _framerate desired framerate
     */
    public void configure(AdaptiveBitrateControlSettings adaptiveBitrateControlSettings, int _initialBitrate, int _bitsPerFrame, int _framerate) {
        // Every counter and every piece of smoothing state is cleared here. targetBitrate is also
        // set here, and reset(), calculateFramerate and the log all rely on it.
        this.settings = adaptiveBitrateControlSettings;
        this.frameCounter = 0;
        this.smoothedBufferRatio = 0;
        this.smoothedSampleSize = 0;
        this.peakThroughput = _initialBitrate;
        this.currentBitrate = _initialBitrate;
        this.targetBitrate = _initialBitrate;
        this.baseline = _bitsPerFrame;
        this.totalBytes = 0;
        this.eventCount = 0;
        this.flushBuffer = false;
        this.lastBufferDelta = 0.0;
        this.desiredFramerate = _framerate;
        this.framerate = _framerate;
    }

    /**
     * Gets bitrate of last configuration
     */
    private int targetBitrate;


    /**
     * Returns if buffer should be flushed to avoid instant delays
     *
     * @return true, if buffer flush is desired
     */
    public boolean isFlushBuffer() {
        return flushBuffer;
    }

    /**
     * Returns desired bitrate for audio.
     *
     * @return desired audio bitrate
     */
    public int getAudioBitrate(NsxEvent streamingEvent) {
        int result = 0;

        //Check if the event is the correct one (type 1, code 0)
        if(settings != null && streamingEvent != null) {
            if ((streamingEvent.GetType() == 1) && (streamingEvent.GetCode() == 0)) {
                if (settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE
                        && settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP
                        && settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP) {
                    return 0;
                }

                long bytesSendThisStatSnapshot = streamingEvent.GetParam3();

                // Snapshots under 300,000 bytes select 32 kbit/s audio, otherwise 64 kbit/s.
                if (bytesSendThisStatSnapshot < 300000) {
                    return 32000;
                }
                return 64000;
            }
        }
        return result;
    }


    /**
     * Calculate the framerate from the current bitrate
     * @return desired framerate
     */
    public int calculateFramerate(int _currentBitrate) {
        int recommendedFramerate = 0;

        // A return of 0 means no framerate could be computed.
        if(_currentBitrate <= 0 || targetBitrate <= 0 || desiredFramerate <= 0) {
            return recommendedFramerate;
        }

        // Framerate adaptation starts below the smaller of the configured bitrate and 500,000
        // bit/s.
        int frameRateThreshold = Math.min(targetBitrate, MAX_FRAMERATE_BITRATE);

        if(_currentBitrate >= frameRateThreshold) {
            return desiredFramerate; // no need to adapt framerate
        }

        // The framerate scales linearly with the bitrate. For example, 250,000 * 30 / 500,000
        // gives 15 fps. The int product can overflow when bitrate * framerate exceeds
        // Integer.MAX_VALUE.
        recommendedFramerate = _currentBitrate * desiredFramerate / frameRateThreshold; // calculate new framerate
        // A result exactly 1 fps below the desired rate is rounded up to the desired rate.
        if(1 == (desiredFramerate - recommendedFramerate)) {
            recommendedFramerate += 1; // not allow difference of 1 fps between desired and recommended
        }

        // The floor of 5 fps wins even when the desired framerate itself is lower.
        if(5 > recommendedFramerate) { // keep minimum
            recommendedFramerate = 5;
        } else if(desiredFramerate < recommendedFramerate)  {
            recommendedFramerate = desiredFramerate; // never use higher framerate than desired framerate
        }

        logOnLowerFramerate(recommendedFramerate);

        return recommendedFramerate;
    }


}
