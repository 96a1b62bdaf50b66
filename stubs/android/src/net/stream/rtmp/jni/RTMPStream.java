// Stand-in for the nanoStream SDK's native RTMP stream (a licensed native encoder library, not served and not
// rebuilt): it keeps the log level the SDK's Logging hands it.
package net.stream.rtmp.jni;

public class RTMPStream {
    private int logLevel;

    public void SetLogLevel(int level) {
        logLevel = level;
    }

    public int GetLogLevel() {
        return logLevel;
    }
}
