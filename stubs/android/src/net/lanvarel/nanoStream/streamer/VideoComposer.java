// Stand-in for the nanoStream SDK's video composer (its GL renderer, part of the licensed native engine that is
// not rebuilt here). It keeps what the media controller sets: the preview target, the video source, and
// whether preview and output are on; a source set on it is started at once. A snapshot fails: no frame is composed.
package net.lanvarel.nanoStream.streamer;

import android.view.SurfaceHolder;
import android.view.TextureView;
import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.util.ISnapshotCallback;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.util.NsxException;

public class VideoComposer {
    private final NsxSettings settings;
    private TextureView previewTextureView;
    private SurfaceHolder previewSurfaceHolder;
    private INsxVideoSource videoSource;
    private boolean rendering;
    private boolean previewEnabled;
    private boolean outputEnabled;

    public VideoComposer(NsxSettings settings) {
        this.settings = settings;
    }

    public void setPreviewTextureView(TextureView view) {
        previewTextureView = view;
    }

    public void setPreviewSurfaceHolder(SurfaceHolder holder) {
        previewSurfaceHolder = holder;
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
        rendering = true;
    }

    public void stopRendering() {
        rendering = false;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void setOutputEnabled(boolean enabled) {
        outputEnabled = enabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled && (previewTextureView != null || previewSurfaceHolder != null);
    }

    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    public void releaseOutput() {
        outputEnabled = false;
    }

    public void release() {
        stopRendering();
        if (videoSource != null) {
            videoSource.stopVideoSource();
        }
        videoSource = null;
        previewTextureView = null;
        previewSurfaceHolder = null;
    }

    public void takeSnapshot(ISnapshotCallback callback, Resolution resolution) {
        callback.onFailure();
    }
}
