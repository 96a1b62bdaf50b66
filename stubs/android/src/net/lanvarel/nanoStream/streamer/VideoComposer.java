// Stand-in for the nanoStream SDK's video composer (its GL renderer, part of the licensed native engine that is
// not rebuilt here). Nothing is drawn: it starts the video source the media controller sets on it and stops it
// when replaced or released, and takes the preview, output and rendering calls. A snapshot fails: no frame is
// composed.
package net.lanvarel.nanoStream.streamer;

import android.view.SurfaceHolder;
import android.view.TextureView;
import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.util.ISnapshotCallback;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.util.NsxException;

public class VideoComposer {
    private INsxVideoSource videoSource;

    public VideoComposer(NsxSettings settings) {
    }

    public void setPreviewTextureView(TextureView view) {
    }

    public void setPreviewSurfaceHolder(SurfaceHolder holder) {
    }

    public void setVideoSource(INsxVideoSource source) throws NsxException {
        if (videoSource != null && videoSource != source) {
            videoSource.stopVideoSource();
        }
        videoSource = source;
        if (source != null) {
            source.startVideoSource();
        }
    }

    public void startRendering() {
    }

    public void stopRendering() {
    }

    public void setPreviewEnabled(boolean enabled) {
    }

    public void setOutputEnabled(boolean enabled) {
    }

    public void releaseOutput() {
    }

    public void release() {
        if (videoSource != null) {
            videoSource.stopVideoSource();
        }
        videoSource = null;
    }

    public void takeSnapshot(ISnapshotCallback callback, Resolution resolution) {
        callback.onFailure();
    }
}
