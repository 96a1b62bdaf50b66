// Stand-in for the flashlight callback of the WebRTC build the app was made with (the served
// io.getstream:stream-webrtc-android has no flashlight support): told whether the chosen camera has a flash.
package org.webrtc;

public interface FlashlightCallback {
    void onFlashAvailable(boolean available);
}
