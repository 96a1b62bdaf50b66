package net.lanvarel.nanoStream.streamer.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.VideoComposer;
import net.lanvarel.nanoStream.streamer.videoSource.FileVideoSource;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.streamer.videoSource.InternalCamera;
import net.lanvarel.nanoStream.streamer.videoSource.ScreenCaptureSource;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;

/**
 * MediaController that manages the different VideoSources, their state and their output to
 * a VideoComposer.
 */
public class NsxMediaController implements INsxMediaController {

    private INsxVideoSource currentVideoSource = null;

    private FileVideoSource fileSource = null;
    private ScreenCaptureSource screenCaptureSource = null;
    private InternalCamera cameraSource = null;

    private VideoComposer videoComposer = null;

    private boolean previewRunning = false;
    private boolean outputRunning = false;

    private NsxSettings settings = null;
    private Context context = null;

    private boolean fileSourceEnabled = false; // whether a fileinput is provided
    private List<Uri> fileUris = null;      // uris for the file input source
    private int loopCount = 0;              // how many times the input file should be looped

    private boolean screenCaptureEnabled = false;
    private MediaProjection mediaProjection = null;   // for capturing the screen of the android device

    /**
     * Defaults to the back camera when settings have no video; setupSources overwrites it from
     * settings.
     */
    private INanoStream.VideoSourceType currentVsType = INanoStream.VideoSourceType.INTERNAL_BACK;  // the current vst, used for switching inputs

    private Resolution inputResolution = null;
    private int frameRate = 0;

    private SurfaceHolder surfaceHolder = null;
    private TextureView textureView = null;

    /**
     * The pipeline is already rendering and the chosen source has started by the time the
     * constructor returns, if video is enabled.
     */
    public NsxMediaController(NsxSettings nsxSettings, Context appContext) throws NsxException {

        this.settings = nsxSettings;
        this.context = appContext;
        // setup output data pipeline
        setupSources();
        initDefaults();
    }


    /**
     * get a list of all supported fixed framerates.
     *
     * @return a list of all supported fixed framerates.
     */
    public List<Integer> getCameraFramerate() {

        // Returns an empty list when there is no camera source.
        if (cameraSource != null)
            return cameraSource.getSupportedFramerates();
        else
            return new ArrayList<>();
    }

    @Override
    public Resolution[] getCameraResolutions() {
        // Returns a single 0x0 entry instead of an empty array when there is no camera source.
        if (cameraSource != null)
            return cameraSource.getSupportedResolutions();
        else
            return new Resolution[]{new Resolution(0, 0)};
    }

    @Override
    public INsxVideoSource getCurrentVideoSource() {
        return currentVideoSource;
    }

    @Override
    public INanoStream.VideoSourceType getCurrentVsType() {
        return currentVsType;
    }

    @Override
    public VideoComposer getVideoComposer() {
        return videoComposer;
    }

    private void initDefaults() {

    }

    private void setupSources() throws NsxException {

        Object surface = this.settings.getPreviewSurface();

        // video and nanoStream configuration
        if (this.settings.isHaveVideo()) {

            inputResolution = this.settings.getVideoSettings().getInputResolution();
            frameRate = this.settings.getVideoSettings().getFrameRate();
            this.currentVsType = settings.getVideoSettings().getVideoSourceType();

            // Video composer
            this.videoComposer = new VideoComposer(this.settings);
            // A preview surface of any other type is ignored, so there is no preview target.
            if (videoComposer != null && surface != null) {

                if (surface instanceof TextureView) {
                    this.textureView = (TextureView) surface;
                    videoComposer.setPreviewTextureView(textureView);
                } else if (surface instanceof SurfaceHolder) {

                    this.surfaceHolder = (SurfaceHolder) surface;
                    videoComposer.setPreviewSurfaceHolder(surfaceHolder);
                }
            }

            // Screen capture API
            if (this.settings.getVideoSettings().hasScreenCaptureSettings()) {

                screenCaptureEnabled = true;
                mediaProjection = this.settings.getVideoSettings().getScreenCaptureSettings().getMediaProjection();
                screenCaptureSource = new ScreenCaptureSource(this.context, inputResolution);
                screenCaptureSource.setMediaProjection(mediaProjection);
            }

            // File input
            if (this.settings.getVideoSettings().hasFileSource()) {
                this.fileSourceEnabled = true;
                this.fileUris = this.settings.getVideoSettings().getFileSourceSettings().getVideoUriList();
                this.loopCount = this.settings.getVideoSettings().getFileSourceSettings().getLoopCount();
                this.fileSource = new FileVideoSource(this.context, this.fileUris.get(0), this.loopCount);
            }



            // Camera input
            cameraSource = new InternalCamera(INanoStream.VideoSourceType.INTERNAL_BACK, inputResolution.w, inputResolution.h, frameRate, null, this.settings.getVideoSettings().isUseAutoFocus(), this.settings.getVideoSettings().isUseTorch());



            // Must run after all sources exist, because it selects and starts the source of
            // currentVsType.
            startPipeline();                // start the pipeline
        }
    }

    private Rotation rotation = Rotation.ROTATION_0;


    /**
     * The composer renders before a source is attached. Output is re-enabled only if outputRunning
     * was already set, which is false during construction.
     */
    private void startPipeline() throws NsxException {

        // start preview if not already started
        videoComposer.startRendering();

        // start output if not already started
        if (outputRunning) {
            startOutput();
        }

        // set videoSource to currentVst
        setVideoSource(currentVsType);
        // start videoSource
        startCurrentSource();
    }


    /**
     * Stops the source first, then detaches its texture sink, so no frames reach a sink that is
     * gone.
     */
    private void stopCurrentSource() {

        currentVideoSource.stopVideoSource();
        if (currentVideoSource instanceof INsxVideoSource.ISurfaceTextureSource) {
            ((INsxVideoSource.ISurfaceTextureSource) currentVideoSource).removeSurfaceTextureSink();
        }
    }

    private void startCurrentSource() throws NsxException {
        currentVideoSource.startVideoSource();
    }



    /**
     * release all resources that are used and taken up by the MediaController.
     */
    public void release() {

        // Each source is stopped, detached and released, then nulled, so a second release call
        // does nothing.
        if (this.cameraSource != null) {
            this.cameraSource.stopVideoSource();
            this.cameraSource.removeSurfaceTextureSink();
            this.cameraSource.release();
            this.cameraSource = null;
        }

        if (this.screenCaptureSource != null) {
            this.screenCaptureSource.stopVideoSource();
            this.screenCaptureSource.removeSurfaceTextureSink();
            this.screenCaptureSource.release();
            this.screenCaptureSource = null;
        }

        if (this.fileSource != null) {
            this.fileSource.stopVideoSource();
            this.fileSource.removeSurfaceTextureSink();
            this.fileSource.release();
            this.fileSource = null;
        }

        // Output and preview are disabled before rendering stops and the composer is released.
        if (this.videoComposer != null) {
            this.videoComposer.setOutputEnabled(false);
            this.videoComposer.setPreviewEnabled(false);
            this.videoComposer.releaseOutput();
            this.videoComposer.stopRendering();
            this.videoComposer.release();
            this.videoComposer = null;
        }
    }

    /**
     * starts the output.
     */
    public void startOutput() {

        videoComposer.setOutputEnabled(true);
        this.outputRunning = true;
    }

    /**
     * start the preview output.
     */
    public void startPreview() {

        // Rendering is started before the preview is enabled; stopPreview undoes these steps in
        // reverse.
        this.videoComposer.startRendering();
        videoComposer.setPreviewEnabled(true);
        this.previewRunning = true;
    }

    /**
     * stop the output.
     */
    public void stopOutput() {

        videoComposer.setOutputEnabled(false);
        this.outputRunning = false;
    }

    /**
     * stops the preview output.
     */
    public void stopPreview() {

        if (!this.outputRunning)
            videoComposer.stopRendering();
        videoComposer.setPreviewEnabled(false);
        this.previewRunning = false;
    }

    /**
     * tries to switch the file stream input to the video at position fileIdx of the
     * list of file inputs.
     *
     * @param fileIdx the index of the file input to switch to.
     * @return whether the index was in range and the switch was done.
     */
    public boolean switchFileInput(int fileIdx) throws NsxException {

        // Only the upper bound is checked; a negative index reaches List.get and throws. This also
        // throws when no file source was set up.
        if (this.fileUris.size() > fileIdx) {

            stopCurrentSource();
            // 1. Set the uri to the fileinput
            fileSource.setUri(this.fileUris.get(fileIdx));
            // 2. setup source and start stream
            setVideoSource(INanoStream.VideoSourceType.FILE);
            startCurrentSource();
            return true;
        }

        return false;
    }

    /**
     * switch to a different input source.
     * <p>
     * available input sources:
     * - camera source
     * - screen capture
     * - file input
     *
     * @param newVideoSourceType the VideoSourceType to switch to.
     * @return false if the VideoSourceType is already the current one, true otherwise.
     */
    public boolean switchInput(INanoStream.VideoSourceType newVideoSourceType) throws NsxException {

        // Returns false only when the type is unchanged. True is returned even if the input is not
        // available and nothing was switched.
        if (currentVsType == newVideoSourceType)
            return false;

        if (isInputAvailable(newVideoSourceType)) {

            stopCurrentSource();
            setVideoSource(newVideoSourceType);
            startCurrentSource();

        }

        return true;
    }

    @Override
    public void takeSnapshot(ISnapshotCallback callback, Resolution res) {

        this.videoComposer.takeSnapshot(callback, res);
    }

    /**
     * The cameras always count as available. A file needs URIs and screen capture needs a
     * MediaProjection.
     */
    private boolean isInputAvailable(INanoStream.VideoSourceType sourceType) {

        switch (sourceType) {

            case INTERNAL_FRONT:
            case INTERNAL_BACK:
                return true;
            case FILE:
                if (this.fileUris != null)
                    return true;
                break;
            case SCREEN_CAPTURE:
                if (this.mediaProjection != null)
                    return true;
                break;
        }

        return false;
    }


    private void setVideoSource(INanoStream.VideoSourceType vst) throws NsxException {

        switch (vst) {

            case INTERNAL_FRONT:

                // The camera ID is compared with the facing constant; flipCamera is only called
                // when they differ.
                if (cameraSource.getCameraId() != Camera.CameraInfo.CAMERA_FACING_FRONT)
                    cameraSource.flipCamera();

                this.videoComposer.setVideoSource(cameraSource);
                currentVideoSource = cameraSource;
                break;

            case INTERNAL_BACK:

                if (cameraSource.getCameraId() != Camera.CameraInfo.CAMERA_FACING_BACK)
                    cameraSource.flipCamera();

                this.videoComposer.setVideoSource(cameraSource);
                currentVideoSource = cameraSource;
                break;

            case FILE:

                this.videoComposer.setVideoSource(fileSource);
                currentVideoSource = fileSource;
                break;

            case SCREEN_CAPTURE:

                // A missing MediaProjection throws before the composer or currentVsType are
                // changed.
                if (mediaProjection == null)
                    throw new NsxException(25, NsxResults.GetDescription(25));

                this.videoComposer.setVideoSource(screenCaptureSource);
                currentVideoSource = screenCaptureSource;
                break;

        }
        // save current vst
        this.currentVsType = vst;
    }



}
