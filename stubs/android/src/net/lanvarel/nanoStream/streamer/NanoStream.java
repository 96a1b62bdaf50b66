// Stand-in for the nanoStream SDK's streamer (a licensed native RTMP encoder, not served and not rebuilt).
// It keeps the encoder's states, runs the SDK's own media controller for the camera preview, and takes the
// focus, zoom, rotation and aspect ratio calls (there is no encoder to apply the last two to); sending is where the native engine would check its
// licence, and this stand-in has no engine to license: start() always refuses with N_LICENSE_INVALID.
package net.lanvarel.nanoStream.streamer;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.util.AspectRatio;
import net.lanvarel.nanoStream.streamer.util.EncoderState;
import net.lanvarel.nanoStream.streamer.util.IFocusCallback;
import net.lanvarel.nanoStream.streamer.util.INsxMediaController;
import net.lanvarel.nanoStream.streamer.util.NsxMediaController;
import net.lanvarel.nanoStream.streamer.util.Rotation;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;
import net.stream.rtmp.jni.RTMPStream;

public class NanoStream {
    /** The native stream the SDK's Logging sets its level on; none exists without the engine. */
    public static RTMPStream rtmpStream = null;

    /** The log settings of the last streamer made; the SDK's bitrate calculator reads them. */
    private static Logging.LogSettings logSettings = new Logging.LogSettings();

    private final NsxSettings settings;
    private final Context context;
    private final List<IFocusCallback> focusCallbacks = new ArrayList<>();
    private EncoderState state = EncoderState.CREATED;
    private INsxMediaController mediaController;
    private int zoom = 0;

    public NanoStream(NsxSettings settings, Context context) throws NsxException {
        if (settings == null) {
            throw new NsxException(NsxResults.N_LICENSE_INVALID, NsxResults.GetDescription(NsxResults.N_LICENSE_INVALID));
        }
        this.settings = settings;
        this.context = context;
        if (settings.getLogSettings() != null) {
            logSettings = settings.getLogSettings();
        }
    }

    public static Logging.LogSettings getLogSettings() {
        return logSettings;
    }

    public void init() throws NsxException {
        if (mediaController == null) {
            mediaController = new NsxMediaController(settings, context);
        }
        state = EncoderState.INITIALIZED;
    }

    public void start() throws NsxException {
        throw new NsxException(NsxResults.N_LICENSE_INVALID, NsxResults.GetDescription(NsxResults.N_LICENSE_INVALID));
    }

    public void stop() {
        if (state == EncoderState.RUNNING) {
            state = EncoderState.STOPPED;
        }
    }

    public void release() {
        if (mediaController instanceof NsxMediaController) {
            ((NsxMediaController) mediaController).release();
        }
        mediaController = null;
        state = EncoderState.VOID;
    }

    public boolean hasState(EncoderState encoderState) {
        return state == encoderState;
    }

    public INsxMediaController getNsxMediaController() {
        return mediaController;
    }

    public INsxVideoSource.VideoFormat getVideoSourceFormat() {
        if (mediaController == null || mediaController.getCurrentVideoSource() == null) {
            return null;
        }
        return mediaController.getCurrentVideoSource().getVideoFormat();
    }

    public boolean setAspectRatio(AspectRatio ratio) {
        return true;
    }

    public boolean setPreviewRotation(Rotation rotation) {
        return true;
    }

    public void addFocusCalback(IFocusCallback callback) {
        focusCallbacks.add(callback);
    }

    /** The stream isn't sending, so no metadata reaches a server. */
    public int sendMetaData(String metaName, String metaValue, String metaType, boolean subscribeTo) {
        return state == EncoderState.RUNNING ? NsxResults.N_OK : NsxResults.N_RTMP_SEND_METADATA_FAILD;
    }

    public void setFocusArea(int width, int height, float modifier, int areaX, int areaY, int areaWidth,
            int areaHeight, int orientation) {
        for (IFocusCallback callback : focusCallbacks) {
            callback.onFailure();
        }
    }

    public int getZoom() {
        return zoom;
    }

    public int getMaxZoomFactor() {
        return 0;
    }

    public int setZoom(int level) {
        zoom = Math.max(0, Math.min(level, getMaxZoomFactor()));
        return zoom;
    }
}
