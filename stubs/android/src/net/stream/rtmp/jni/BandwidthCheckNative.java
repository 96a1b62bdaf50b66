// Stand-in for the nanoStream SDK's native bandwidth check (part of the licensed native engine, not rebuilt):
// with no engine to push test data to the server, a check measures nothing and gives no result, and there is
// no running check to abort or stop.
package net.stream.rtmp.jni;

public class BandwidthCheckNative {
    public Object RunBandwidthCheck(int prerollSeconds, int runTimeSeconds, int maxBitrate, String rtmpUrl,
            String streamId, int logLevel, int logEnabled, String authUser, String authPass) {
        return null;
    }

    public void Abort() {
    }

    public void ForceStop() {
    }
}
