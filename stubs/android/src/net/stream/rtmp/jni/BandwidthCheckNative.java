// Stand-in for the nanoStream SDK's native bandwidth check (part of the licensed native engine, not rebuilt):
// with no engine to push test data to the server, a check measures nothing and gives no result.
package net.stream.rtmp.jni;

public class BandwidthCheckNative {
    private volatile boolean stopped;

    public Object RunBandwidthCheck(int prerollSeconds, int runTimeSeconds, int maxBitrate, String rtmpUrl,
            String streamId, int logLevel, int logEnabled, String authUser, String authPass) {
        return null;
    }

    public void Abort() {
        stopped = true;
    }

    public void ForceStop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
