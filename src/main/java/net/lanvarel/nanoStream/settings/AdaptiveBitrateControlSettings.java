package net.lanvarel.nanoStream.settings;

/**
 * Adaptive bitrate control settings
 */
public class AdaptiveBitrateControlSettings {

    /**
     * Adaptive bitrate control modes which describe the available regulation methods
     *
     */
    public enum AdaptiveBitrateControlMode {
        DISABLED(0), QUALITY_DEGRADE(1), FRAME_DROP(2), QUALITY_DEGRADE_AND_FRAME_DROP(3);

        /**
         * Numeric code of the mode; toString switches on it.
         */
        private int value;

        private AdaptiveBitrateControlMode(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            switch(value) {
                case 0:
                    return "disabled";
                case 1:
                    return "quality degrade";
                case 2:
                    return "frame drop";
                case 3:
                    return "quality degrade and frame drop";
                default:
                    return "unknown";
            }
        }

    }

    /**
     * Bitrates are in bits per second; 50000 is 50 kbit/s.
     */
    public static final int DEFAULT_MIN_BITRATE = 50000;        // 50 kbit
    public static final int DEFAULT_MAX_BITRATE = 2000000;      // 2 mbit
    public static final int DEFAULT_FLUSH_BUFFER_THRESHOLD = 50;
    public static final int DEFAULT_MIN_FRAMERATE = 5;

    private final AdaptiveBitrateControlMode mode;
    private final int minimumBitrate;
    private int maximumBitrate;
    private final int flushBufferThreshold;
    private final int minimumFramerate;
    private boolean audioAbcEnabled = false;

    /**
     * Creates the abc settings which uses for the bitrates the default values (see #DEFAULT_{MIN,MAX}_BITRATE).
     *
     * Default values:
     * flushBufferThreshold = 50
     * minimumFps = 5
     *
     * @param mode abc operating mode
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode) {
        this(mode, DEFAULT_MIN_BITRATE, DEFAULT_MAX_BITRATE, DEFAULT_FLUSH_BUFFER_THRESHOLD, DEFAULT_MIN_FRAMERATE);
    }

    /**
     * Gets the flush buffer threshold in percent between 0 and 100 (inclusive)
     * @return the threshold in percent
     */
    public int GetFlushBufferThreshold() {
        return flushBufferThreshold;
    }

    /**
     * Gets the maximum bitrate
     */
    public int GetMaximumBitrate() {
        return maximumBitrate;
    }

    /**
     * Gets the minimum bitrate
     */
    public int GetMinimumBitrate() {
        return minimumBitrate;
    }

    /**
     * Get the minimum framerate
     */
    public int GetMinimumFramerate() {
        return minimumFramerate;
    }

    /**
     * Get the adaptive bitrate control mode
     */
    public AdaptiveBitrateControlMode GetMode() {
        return mode;
    }

    /**
     * Update maximum bitrate
     * @param v (in bits per second)
     */
    public void SetMaximumBitrate(int v) {
        maximumBitrate = v;
    }

    /**
     * Get current state of audio abc enabled
     * @return true for enabled
     */
    public boolean isAudioABCEnabled() {
        return audioAbcEnabled;
    }

    /***
     * Creates the abc settings with given values. Out-of-range values are replaced by defaults.
     *
     * @param mode
     * @param minBitrate
     * @param maxBitrate, must be greater or equal as minBitrate (will otherwise be equal)
     * @param flushBufferThreshold
     * @param minimumFps
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minBitrate, int maxBitrate, int flushBufferThreshold, int minimumFps) {

        // A minimum outside 50000..2000000 is reset to 50000, not clamped. For example, 3000000
        // becomes 50000.
        if (minBitrate < 50000 || minBitrate > 2000000) {
            minBitrate = 50000;
        }

        // Runs after the minimum has been corrected, so maxBitrate never falls below the stored
        // minimum. There is no upper limit on it.
        if(maxBitrate < minBitrate) {
            maxBitrate = minBitrate;
        }

        // Threshold is a percentage; values outside 0..100 become 50.
        if (flushBufferThreshold < 0 || flushBufferThreshold > 100) {
            flushBufferThreshold = 50;
        }

        // Framerates outside 5..60 become 5.
        if (minimumFps < 5 || minimumFps > 60) {
            minimumFps = 5;
        }

        // Every value checked here was corrected above, so this condition can no longer be true.
        if (minBitrate < 50000 || minBitrate > 10000000 || flushBufferThreshold < 0 || flushBufferThreshold > 100
                || minimumFps < 5 || minimumFps > 60) {
            throw new IllegalArgumentException();
        }

        this.mode = mode;
        this.minimumBitrate = minBitrate;
        this.maximumBitrate = maxBitrate;
        this.flushBufferThreshold = flushBufferThreshold;
        this.minimumFramerate = minimumFps;
    }

    /***
     * Create the abc settings with given values and audio abc flag.
     *
     * @param mode
     * @param minBitrate
     * @param maxBitrate, must be greater or equal as minBitrate (will otherwise be equal)
     * @param flushBufferThreshold
     * @param minimumFps
     * @param enableAudioABC flag for audio adaptive bitrate control
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minBitrate, int maxBitrate, int flushBufferThreshold, int minimumFps, boolean enableAudioABC)
    {
        this(mode, minBitrate, maxBitrate, flushBufferThreshold, minimumFps);
        // Set after the delegated constructor, which leaves the flag false.
        audioAbcEnabled = enableAudioABC;
    }

}
