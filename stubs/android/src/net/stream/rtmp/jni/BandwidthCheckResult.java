// Stand-in for the nanoStream SDK's bandwidth check result (native, not served): the bitrates a check
// measured, in bits per second, and the engine's result code (NsxResults.N_OK when it measured).
package net.stream.rtmp.jni;

public class BandwidthCheckResult {
    private final int minBitrate;
    private final int maxBitrate;
    private final int averageBitrate;
    private final int medianBitrate;
    private final int errorCode;

    public BandwidthCheckResult(int minBitrate, int maxBitrate, int averageBitrate, int medianBitrate, int errorCode) {
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.averageBitrate = averageBitrate;
        this.medianBitrate = medianBitrate;
        this.errorCode = errorCode;
    }

    public int getMinBitrate() { return minBitrate; }

    public int getMaxBitrate() { return maxBitrate; }

    public int getAverageBitrate() { return averageBitrate; }

    public int getMedianBitrate() { return medianBitrate; }

    public int getErrorCode() { return errorCode; }
}
