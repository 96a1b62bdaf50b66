package com.brinorel.webrtc;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * A video sink that hands each frame on to a target that can be swapped while frames arrive (a renderer
 * once the screen binds, none after it leaves); frames with no target are dropped.
 */
public class RemoteVideoSink implements VideoSink {
    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target != null) {
            target.onFrame(frame);
        }
    }

    public synchronized VideoSink getTarget() {
        return target;
    }

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }
}
