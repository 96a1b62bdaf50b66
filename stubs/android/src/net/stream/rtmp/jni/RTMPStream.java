// Stand-in for the nanoStream SDK's native RTMP stream (a licensed native encoder library, not served and not
// rebuilt). None is ever created (NanoStream.rtmpStream stays null); the SDK's Logging names its log level call.
package net.stream.rtmp.jni;

public class RTMPStream {
    public void SetLogLevel(int level) {
    }
}
