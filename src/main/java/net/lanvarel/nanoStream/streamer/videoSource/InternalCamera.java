/*
 * Wraps a device camera from the legacy android.hardware.Camera API as a video source that
 * delivers NV21 preview frames, either into a SurfaceTexture sink or onto a SurfaceHolder display.
 * The constructor records the requested size, frame rate and camera id. Once per process it also
 * probes cameras 0 and 1 and caches their preview resolutions and frame rates in static fields.
 * startVideoSource opens the camera in createCamera, configures it in setupCamera and starts the
 * preview in startCamera, while a PreviewSurfaceCallback reconfigures or closes the camera as the
 * display surface changes. closeCamera tears everything down but keeps the zoom level for the next
 * open, and touch focus maps view coordinates into the camera's -1000..1000 area space, reporting
 * results to registered IFocusCallback listeners from onAutoFocus.
 */
package net.lanvarel.nanoStream.streamer.videoSource;

import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.util.CameraAlreadyInUseException;
import net.lanvarel.nanoStream.streamer.util.IFocusCallback;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;

/**
 * Implements Camera.AutoFocusCallback so that setFocusArea can pass this instance straight to
 * camera.autoFocus and receive the result in onAutoFocus.
 */
public class InternalCamera implements Camera.AutoFocusCallback, INsxCameraVideoSource, INsxVideoSource.ISurfaceTextureSource {
    /**
     * Static, so every instance shares one camera id. Each constructor resets it to 0, or to 1 for
     * INTERNAL_FRONT, and flipCamera toggles it between 0 and 1.
     */
    private static int cameraId;
    protected int bitRate = 300000;
    /**
     * Requested frames per second; setFrameRate multiplies it by 1000 to compare against the
     * camera's fps ranges.
     */
    protected int frameRate = 15;
    Camera.CameraInfo cameraInfo;
    private Camera camera;
    private boolean continuousFocusMode = false;
    private boolean zoomSupported = false;
    /**
     * Last zoom index read back from the camera. closeCamera saves it and setupCamera re-applies
     * it, so the zoom level survives a close and reopen or a camera flip.
     */
    private int zoom = 0;
    private List<Integer> zoomRatios = null;
    private int maxZoom = 0;
    private int maxFocusAreas = 0;
    /**
     * previewWidth and previewHeight hold the size the caller requested; the video fields below
     * hold the size actually chosen for the camera.
     */
    private int previewWidth = 320;
    private int previewHeight = 240;
    /**
     * Filled from choosePreviewSize and from the applied preview size in startCamera. They are
     * swapped into videoFormat when the orientation is 90 or 270 degrees.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int bufferIndex;
    /**
     * ImageFormat constant recorded by setPreviewFormatNv21; setupCamera resets it to 0 first.
     * startCamera picks the output encoding from it.
     */
    private int previewFormat;
    /**
     * Degrees last passed to setCameraOrientation. It is kept while the camera is closed, so
     * setupCamera can re-apply it after each open.
     */
    private int cameraOrientation = 0;
    private List<IFocusCallback> focusCallbacks;
    private INsxVideoSource.VideoFormat videoFormat = null;
    private PreviewSurfaceCallback surfaceCallback;
    private SurfaceHolder surfaceHolder;
    private boolean torchEnabled;
    private CameraErrorListener errorCallback;
    /**
     * Receives the inverse of the driver-to-view matrix, which maps view touch coordinates into
     * camera driver coordinates. computeFocusRect rebuilds it on every call.
     */
    private Matrix focusMatrix;
    /**
     * Set by setFocusLockArea. While true, onAutoFocus keeps the tapped focus areas instead of
     * returning to continuous focus; it is reset to false after every autofocus result.
     */
    private Boolean focusLocked = false;
    /**
     * Tapped rectangle in view coordinates, unclamped. It is handed to the focus callbacks on
     * success and then cleared.
     */
    private Rect focusRect = null;
    private Boolean running = false;
    private byte[][] previewBuffers;
    /**
     * When set, startCamera renders the preview into this sink's SurfaceTexture in preference to
     * surfaceHolder.
     */
    private INsxVideoSource.ISurfaceTextureSink surfaceTextureSink = null;
    /**
     * Static caches shared by all instances and filled by the first constructor that finds either
     * list null. A failed probe sets them back to null, so the next constructor probes again.
     */
    private static List<Resolution> camera0Resolutions;
    private static List<Resolution> camera1Resolutions;
    private static List<Integer> supportedFramerates;

    public InternalCamera(INanoStream.VideoSourceType type, int width, int height, int framerate, SurfaceHolder surfaceHolder,
                          boolean continuousFocusMode, boolean enableFlash) {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "constructor");
        // Writes the static id, which changes the camera used by every existing instance too.
        InternalCamera.cameraId = 0;
        if (type == INanoStream.VideoSourceType.INTERNAL_FRONT) {
            InternalCamera.cameraId = 1;
        }

        this.previewBuffers = null;
        this.bufferIndex = 0;
        setRunning(false);
        this.frameRate = framerate;
        this.previewWidth = width;
        this.videoWidth = width;
        this.previewHeight = height;
        this.videoHeight = height;

        this.surfaceHolder = surfaceHolder;
        errorCallback = new CameraErrorListener();

        this.previewFormat = 0;

        // No camera is open yet, so this only stores the flag; setupCamera turns the torch on
        // after the camera is opened.
        enableTorch(enableFlash);

        focusMatrix = new Matrix();

        // The probe runs only while a cache is missing; after a successful probe, later instances
        // reuse the static lists and skip this block.
        if (camera0Resolutions == null || camera1Resolutions == null) {
            camera0Resolutions = new ArrayList<>();
            camera1Resolutions = new ArrayList<>();
            Camera tmp = null;
            try {
                tmp = Camera.open(0);
                if (tmp != null) {
                    // listResolutions filters and orders the sizes; see that method for the rules.
                    Collections.addAll(camera0Resolutions, listResolutions(tmp));

                    // Only the camera matching the selected id adjusts the video size and zoom
                    // capabilities, which lets getMaxZoomFactor and isZoomSupported answer before
                    // any camera is opened.
                    if (InternalCamera.cameraId == 0) {
                        int[] availableSize = choosePreviewSize(tmp.getParameters(), previewWidth, previewHeight);
                        this.videoWidth = availableSize[0];
                        this.videoHeight = availableSize[1];

                        this.zoomSupported = tmp.getParameters().isZoomSupported();
                        this.maxZoom = tmp.getParameters().getMaxZoom();
                        this.zoomRatios = tmp.getParameters().getZoomRatios();
                    }

                    // Frame rates are cached from camera 0 only; getSupportedFramerates returns
                    // this list for either id while no camera is open.
                    supportedFramerates = listFramerates(tmp);
                }
                // Camera 0 is released before camera 1 is opened, so the probe never holds both
                // devices at once.
                tmp.release();

                if (Camera.getNumberOfCameras() > 1) {
                    tmp = Camera.open(1);
                    if (tmp != null) {
                        Collections.addAll(camera1Resolutions, listResolutions(tmp));

                        if (InternalCamera.cameraId == 1) {
                            int[] availableSize = choosePreviewSize(tmp.getParameters(), previewWidth, previewHeight);
                            this.videoWidth = availableSize[0];
                            this.videoHeight = availableSize[1];

                            this.zoomSupported = tmp.getParameters().isZoomSupported();
                            this.maxZoom = tmp.getParameters().getMaxZoom();
                            this.zoomRatios = tmp.getParameters().getZoomRatios();
                        }
                    }

                    tmp.release();
                } else {
                    // With a single camera, the id-1 cache holds one 0x0 entry, which
                    // getSupportedResolutions returns for id 1 while closed.
                    camera1Resolutions.add(new Resolution(0, 0));
                }
            } catch (RuntimeException e) {
                Logging.log(Logging.LogLevel.WARN, InternalCamera.class.getSimpleName(),
                        "Constructor: Failed to open camera to check available resolutions");
                Logging.log(Logging.LogLevel.WARN, InternalCamera.class.getSimpleName(),
                        "Disable On the fly camera switching", e);
                camera0Resolutions = null;
                camera1Resolutions = null;
                if (tmp != null) {
                    tmp.release();
                }
            }

        }

        this.continuousFocusMode = continuousFocusMode;
        focusCallbacks = new ArrayList<>();

        // Starts with the requested size. startCamera later overwrites width and height with the
        // applied preview size, swapped for portrait orientations.
        videoFormat = new INsxVideoSource.VideoFormat(INsxVideoSource.VideoEncoding.VIDEO_ENCODING_RAW_NV21, width, height, framerate);
    }

    /**
     * Unregisters the surface callback first, so later surface events no longer reopen or
     * reconfigure the camera. It then stores the current zoom (0 if reading it fails) before
     * stopping the preview, clearing callbacks and the display, and releasing the device. When no
     * camera is open, only the callback removal happens.
     */
    private void closeCamera() {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "closeCamera");
        if (this.surfaceHolder != null && surfaceCallback != null) {
            this.surfaceHolder.removeCallback(surfaceCallback);
            surfaceCallback = null;
        }

        if (camera != null) {
            try {
                zoom = camera.getParameters().getZoom();
            }catch (RuntimeException e){
                e.printStackTrace();
                zoom = 0;
            }
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.setErrorCallback(null);
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "RELEASING CAMERA");
            camera.release();

            camera = null;
        }
    }

    /**
     * Registers a fresh PreviewSurfaceCallback, removing any earlier one so the holder never gets
     * two of them, then opens and starts the camera.
     */
    private void startCaptureDevice() {

        if (this.surfaceHolder != null) {
            if (surfaceCallback != null) {
                this.surfaceHolder.removeCallback(surfaceCallback);
                surfaceCallback = null;
            }
            surfaceCallback = new PreviewSurfaceCallback();
            this.surfaceHolder.addCallback(surfaceCallback);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "starting");

        // Open and configure only when no camera is open. A failure here is logged and leaves
        // camera null, so the start below is skipped.
        if (camera == null) {
            try {
                createCamera();
                setupCamera();
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "start: Failed to get camera device", e);
            }
        }

        if (camera != null) {
            // CameraAlreadyInUseException is not declared or caught here, so it is unchecked and
            // reaches the caller of startVideoSource.
            startCamera(errorCallback);
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "started");
    }


    @Override
    public void enableTorch(boolean enable) {
        // Takes effect only while a camera is open. When it is closed, the request is kept in
        // torchEnabled and applied by setupCamera.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (enable) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            try {
                camera.setParameters(params);
                // The flag follows the request only when the camera accepts the parameters; on
                // failure it keeps its previous value.
                this.torchEnabled = enable;
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "Not able to enable torch", e);
            }
        } else {
            this.torchEnabled = enable;
        }
    }

    @Override
    public int getCameraMountOrientation() {
        // cameraInfo is assigned in createCamera. Before that, the info is read for the current
        // camera id.
        if (cameraInfo == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        }
        return cameraInfo.orientation;
    }

    @Override
    public int getMaxNumberOfFocusAreas() {
        // Read live from the open camera; reports 0 while the camera is closed.
        if (camera != null) {
            return camera.getParameters().getMaxNumFocusAreas();
        }

        return 0;
    }

    @Override
    public int getMaxZoomFactor() {
        // Comes from the constructor probe or the latest setupCamera, so it describes the most
        // recently probed or configured camera.
        return maxZoom;
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public List<Integer> getSupportedFramerates() {
        // Live list while open. Otherwise it is the cache probed from camera 0, or an empty list
        // if the probe failed.
        if (camera != null) {
            return camera.getParameters().getSupportedPreviewFrameRates();
        } else if (supportedFramerates != null) {
            return supportedFramerates;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public Resolution[] getSupportedResolutions() {
        // Without an open camera this returns the cached list of the current camera id.
        if (camera == null) {
            List<Resolution> availableResolutions = cameraId == 1 ? camera1Resolutions : camera0Resolutions;
            if (availableResolutions == null) {
                return new Resolution[] {};
            }

            return availableResolutions.toArray(new Resolution[availableResolutions.size()]);
        }

        // Applies the same filter and ascending ordering as listResolutions, but to the open
        // camera's current parameters.
        List<Resolution> availableResolutions = new ArrayList<>();
        Camera.Size smallest = null;
        int smallestPosition = 0;
        int pos = 0;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        for (Camera.Size s : sizes) {
            if (!(s.width % 16 == 0 && s.height % 8 == 0)) {
                continue;
            }
            if (s.width > 1920 || s.height > 1088) {
                continue;
            }
            availableResolutions.add(new Resolution(s.width, s.height));
            if (smallest == null || smallest.height > s.height || smallest.width > s.width) {
                smallest = s;
                smallestPosition = pos;
            }
            pos++;
        }

        if (smallestPosition > 0) {
            Collections.reverse(availableResolutions);
        }

        return availableResolutions.toArray(new Resolution[availableResolutions.size()]);
    }

    @Override
    public INsxVideoSource.VideoFormat getVideoFormat() {
        return videoFormat;
    }

    @Override
    public int getZoom() {
        // Live zoom index. Reports 0 when closed or when the device reports no zoom support.
        if (camera != null && camera.getParameters().isZoomSupported()) {

            return camera.getParameters().getZoom();
        }
        return 0;
    }

    @Override
    public List<Integer> getZoomRatios() {
        // May be null if no probe or setup has read the ratios yet.
        return this.zoomRatios;
    }

    @Override
    public boolean isFocusSupported() {
        // maxFocusAreas is only set in setupCamera, so this is false until a camera has been
        // configured.
        if (maxFocusAreas > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    @Override
    public boolean isZoomSupported() {
        return zoomSupported;
    }

    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        // Runs on the camera's callback. A success that arrives after the camera was closed is
        // treated like a failure.
        if (success && camera != null) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Focus: success!");

            // An unlocked tap focuses once, then clears the areas and returns to continuous video
            // focus, or auto if that is unavailable. A locked tap keeps its areas and the AUTO
            // mode set by setFocusArea.
            if (!focusLocked) {
                Camera.Parameters parms = camera.getParameters();
                parms.setFocusAreas(null);
                parms.setMeteringAreas(null);

                List<String> mFocusModes = parms.getSupportedFocusModes();
                if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_CONTINUOS_VIDEO");
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_AUTO");
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                try {
                    camera.setParameters(parms);
                } catch (RuntimeException e) {
                    Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(),
                            "Failed to set Camera Parameters onAutoFocus callback", e);
                }
            }

            if (this.focusCallbacks != null) {
                // Each callback gets both onSuccess overloads, and the second receives focusRect
                // and the lock flag before they are reset below.
                for (IFocusCallback callback : focusCallbacks) {
                    callback.onSuccess();
                    callback.onSuccess(focusRect, focusLocked);
                }
                focusRect = null;
                focusLocked = false;
            }

        } else {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Focus: failed!");
            // Failure is reported to every registered callback; focusRect is not cleared on this
            // path.
            for (IFocusCallback callback : focusCallbacks) {
                callback.onFailure();
            }
        }
        // Runs after every result, so a lock lasts for exactly one autofocus cycle.
        focusLocked = false;
    }

    @Override
    public void release() {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Releasing");
        // Closes the camera and forgets all focus callbacks; the list object itself stays, so
        // addFocusCallback still works afterwards.
        closeCamera();
        focusCallbacks.clear();
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Released");
    }

    @Override
    public void removeSurfaceTextureSink() {
        this.surfaceTextureSink = null;
    }

    @Override
    public void setCameraOrientation(int orientation) {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "degrees = " + orientation);
        // Stored even while closed so setupCamera can re-apply it; the display orientation and
        // videoFormat change only when a camera is open.
        cameraOrientation = orientation;
        if (camera != null) {

            camera.setDisplayOrientation(orientation);
            // Only 0 and 180 keep the landscape size; any other value swaps it. For example,
            // videoWidth 640 and videoHeight 480 at 90 degrees give a 480x640 format.
            if (orientation == 0 || 180 == orientation) {
                videoFormat.setWidth(videoWidth);
                videoFormat.setHeight(videoHeight);
            } else {
                videoFormat.setWidth(videoHeight);
                videoFormat.setHeight(videoWidth);
            }
        }

    }

    @Override
    public void setDisplayOrientation(int orientation) {
        // This does nothing while no camera is open.
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
        }
    }

    @Override
    public void setFocusArea(int areaWidth, int areaHeight, float areaScale, int touchX, int touchY, int viewWidth,
                             int viewHeight, int weight) {
        // Does nothing while closed or before setupCamera has found focus-area support.
        if (camera == null || !isFocusSupported()) {
            return;
        }

        // Cancels any autofocus still running so that the new areas start a fresh cycle.
        camera.cancelAutoFocus();

        int halfWidth = areaWidth / 2;
        int halfHeight = areaHeight / 2;
        // For a 100x100 area touched at (50, 50) this is (0, 0, 100, 100) in view coordinates. It
        // is not clamped, unlike the driver rectangles below.
        focusRect = new Rect(touchX - halfWidth, touchY - halfHeight, touchX + halfWidth, touchY + halfHeight);

        Rect targetFocusRect = new Rect();
        Rect targetMeteringRect = new Rect();
        computeFocusRect(areaWidth, areaHeight, areaScale, touchX, touchY, viewWidth, viewHeight, targetFocusRect);
        // The metering area uses the same touch point with a scale 1.5 times larger than the focus
        // area.
        computeFocusRect(areaWidth, areaHeight, areaScale * 1.5f, touchX, touchY, viewWidth, viewHeight,
                targetMeteringRect);

        Camera.Parameters parms = null;
        try {
            parms = camera.getParameters();
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), e.getMessage());
        }
        if (parms != null) {
            // AUTO is needed for a one-shot autoFocus call; onAutoFocus restores continuous mode
            // afterwards unless the area is locked.
            parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (parms.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)
                    || parms.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    || parms.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                if (parms.getMaxNumDetectedFaces() < 1) {
                    try {
                        camera.stopFaceDetection();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), e.getMessage(), e);
                    }
                }

                List<Camera.Area> focusList = new ArrayList<>();
                Camera.Area focusArea = new Camera.Area(targetFocusRect, weight);
                focusList.add(focusArea);

                parms.setFocusAreas(focusList);
                // Metering areas are only set when the device reports support for at least one.
                if (parms.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringList = new ArrayList<>();
                    Camera.Area meteringArea = new Camera.Area(targetMeteringRect, weight);
                    meteringList.add(meteringArea);
                    parms.setMeteringAreas(meteringList);
                }

                try {
                    camera.setParameters(parms);
                    // Starts the single autofocus whose result arrives in onAutoFocus. If
                    // setParameters throws, autofocus is never started and no focus callback
                    // fires.
                    camera.autoFocus(this);
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), e.getMessage());
                }
            }
        }
    }

    @Override
    public void setFocusLockArea(int areaWidth, int areaHeight, float areaScale, int touchX, int touchY, int viewWidth,
                                 int viewHeight, int weight) {
        // Set before setFocusArea so the flag is in place when onAutoFocus runs. If setFocusArea
        // returns early, the flag stays true until the next autofocus result.
        this.focusLocked = true;
        setFocusArea(areaWidth, areaHeight, areaScale, touchX, touchY, viewWidth, viewHeight, weight);
    }

    @Override
    public void setSurfaceTextureSink(INsxVideoSource.ISurfaceTextureSink surfaceTextureSink) {
        this.surfaceTextureSink = surfaceTextureSink;
    }

    @Override
    public int setZoom(int value) {
        // Returns applyZoom's result: the current zoom index, or -1 or -2 for an out-of-range
        // request.
        return applyZoom(value);
    }

    @Override
    public void startVideoSource() {
        // startCaptureDevice opens the camera only when none is open; a start while already
        // running only restarts the preview and re-registers the surface callback.
        setRunning(true);
        startCaptureDevice();
    }

    @Override
    public void stopVideoSource() {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Stopping");
        setRunning(false);
        // Closing also removes the surface callback, so surface events cannot reopen the camera
        // after a stop.
        closeCamera();
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Stopped");
    }

    /**
     * Any open camera is closed first, which also saves its zoom. An open failure is only printed
     * and leaves camera null, so setupCamera and startCamera then return early.
     */
    private void createCamera() {
        if (camera != null) {
            closeCamera();
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "createCamera");
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Camera info is read for the id even when opening failed, so getCameraMountOrientation
        // reflects the selected camera.
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
    }

    /**
     * All settings are collected in one Parameters object and applied together. This order
     * matters: format, preview size, fps range, focus mode, video size and zoom, then one apply,
     * then the torch and capability reads that depend on an open camera.
     */
    private void setupCamera() {
        if (camera == null) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "setupCamera failed!");
            return;
        }
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "setupCamera");

        // Reset so that, if setting NV21 throws, startCamera leaves the output encoding unchanged,
        // since 0 matches neither YV12 nor NV21.
        previewFormat = 0;
        boolean forceSettings = true;

        Camera.Parameters parameters = camera.getParameters();

        // Preview size and format
        setPreviewFormatNv21(parameters);

        int[] previewSize = choosePreviewSize(parameters, previewWidth, previewHeight);
        // Falls back to the requested size if the chosen size has a non-positive dimension.
        if (previewSize[0] <= 0 || previewSize[1] <= 0) {
            previewSize[0] = previewWidth;
            previewSize[1] = previewHeight;
        }
        videoWidth = previewSize[0];
        videoHeight = previewSize[1];

        parameters.setPreviewSize(videoWidth, videoHeight);

        // Frame rate
        String videoSize = parameters.get("video-size");

        setFrameRate(parameters, frameRate);
        parameters.setRecordingHint(true);

        // Focus
        List<String> mFocusModes = parameters.getSupportedFocusModes();

        // Without continuous focus, fixed is preferred, then infinity, then auto. If the device
        // supports none of these, the focus mode is left unchanged.
        if (!continuousFocusMode) {
            if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {

                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_FIXED");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {

                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_INFINITY");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                // just let the camera do its job when we can't disable auto-focus
                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "Failed to disable autofocus"
                        + " set FocusMode to FOCUS_MODE_AUTO");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        } else {
            if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_CONTINUOS_VIDEO");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                Logging.log(Logging.LogLevel.DEBUG, InternalCamera.class.getSimpleName(), "set Focus Mode to FOCUS_MODE_AUTO");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        // Video size
        int[] availableVideoSize = chooseVideoSize(parameters, videoWidth, videoHeight);
        // A {0, 0} result from chooseVideoSize leaves the device's video-size value untouched.
        if (availableVideoSize[0] > 0 && availableVideoSize[1] > 0) {
            parameters.set("video-size", Integer.toString(availableVideoSize[0]) + "x"
                    + Integer.toString(availableVideoSize[1]));
        }

        // Zoom
        parameters.setZoom(zoom);

        try {
            camera.setParameters(parameters);
            // Only reached when the device accepted the whole set, which makes the retry below
            // unnecessary.
            forceSettings = false;
        } catch (Exception exc) {
            Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "Setting camera parameters failed", exc);
        }

        // Retry with the original video size if the parameters were rejected
        if (forceSettings && videoSize != null) {

            parameters.set("video-size", videoSize);

            try {
                camera.setParameters(parameters);
            } catch (Exception exc) {
                Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "Setting camera parameters failed", exc);
            }
        }

        // Applies a torch request stored while the camera was closed, for example the one from the
        // constructor.
        if (torchEnabled) {
            enableTorch(true);
        }

        // Capabilities are read from the local Parameters object. A failure to parse the zoom
        // ratios, or a null list, marks zoom as unsupported.
        zoomSupported = parameters.isZoomSupported();
        if (zoomSupported) {
            maxZoom = parameters.getMaxZoom();
            try {
                this.zoomRatios = parameters.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                zoomSupported = false;
            }
            if (this.zoomRatios == null) {
                zoomSupported = false;
            }
        }
        maxFocusAreas = parameters.getMaxNumFocusAreas();

        // Re-applies the stored orientation to the new camera and updates videoFormat's size for
        // it.
        setCameraOrientation(cameraOrientation);
    }

    /**
     * Needs at least two cameras and throws otherwise. Toggles the shared id between 0 and 1 and
     * runs the full open, setup and start sequence. closeCamera has removed the surface callback
     * and this method does not add it back, so surface events stop reaching this instance until
     * startCaptureDevice runs again.
     */
    public void flipCamera() throws NsxException {

        if(Camera.getNumberOfCameras() < 2) {
            throw new NsxException(20, NsxResults.GetDescription(20));
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Flipping cam");
        closeCamera();
        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }

        createCamera();
        setupCamera();
        startCamera(errorCallback);
    }

    /**
     * Returns {0, 0} when the device lists no video sizes or the request is not positive. An exact
     * match wins. Otherwise it takes the size at least as wide as the request whose aspect ratio
     * is closest and differs by less than 0.2; ties keep the earlier entry. Example: for 1000x600
     * (1.667), 1280x720 (1.778, diff 0.111) is chosen and 1024x768 (1.333, diff 0.333) is
     * rejected.
     */
    public int[] chooseVideoSize(Camera.Parameters camParams, int reqWidth, int reqHeight) {

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Looking for suitable video size");
        int[] outputVideoSize = {0, 0};

        List<Camera.Size> videoSizes = camParams.getSupportedVideoSizes();

        if (videoSizes == null) {
            return outputVideoSize;
        }

        if (reqWidth <= 0 || reqHeight <= 0) {
            return outputVideoSize;
        }

        boolean match = false;

        for (int i = 0; i < videoSizes.size(); i++) {
            Camera.Size myVideoSize = videoSizes.get(i);
            if (myVideoSize == null) {
                continue;
            }
            if (myVideoSize.width > 0 && myVideoSize.height > 0 && myVideoSize.height == reqHeight
                    && myVideoSize.width == reqWidth) {
                outputVideoSize[0] = reqWidth;
                outputVideoSize[1] = reqHeight;
                match = true;
                break;
            }
        }

        if (!match) {
            double maxAspectRatioError = 0.2;

            double aspectRatio = ((double) reqWidth) / reqHeight;
            double smallestError = maxAspectRatioError;

            for (int i = 0; i < videoSizes.size(); i++) {
                Camera.Size myVideoSize = videoSizes.get(i);
                if (myVideoSize == null) {
                    continue;
                }

                if (myVideoSize.width <= 0 || myVideoSize.height <= 0) {
                    continue;
                }

                // Narrower sizes are never chosen, even when their aspect ratio matches exactly.
                if (myVideoSize.width < reqWidth) {
                    continue;
                }

                double aspectRatioDiff = Math.abs(aspectRatio - (((double) myVideoSize.width) / myVideoSize.height));

                if (aspectRatioDiff < smallestError) {
                    outputVideoSize[0] = videoSizes.get(i).width;
                    outputVideoSize[1] = videoSizes.get(i).height;
                    smallestError = aspectRatioDiff;

                }
            }
        }

        return outputVideoSize;
    }

    /**
     * Keeps sizes whose width is a multiple of 16 and height a multiple of 8, up to 1920x1088. For
     * example 1920x1080 passes and 854x480 is dropped, since 854 % 16 = 6. Returns an empty array
     * for a null camera.
     */
    public Resolution[] listResolutions(Camera cam) {
        if (cam == null) {
            return new Resolution[] {};
        }

        List<Resolution> availableResolutions = new ArrayList<>();
        Camera.Size smallest = null;
        int smallestPosition = 0;
        int pos = 0;
        Camera.Parameters parameters = cam.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        for (Camera.Size s : sizes) {
            if (!(s.width % 16 == 0 && s.height % 8 == 0)) {
                continue;
            }
            if (s.width > 1920 || s.height > 1088) {
                continue;
            }
            availableResolutions.add(new Resolution(s.width, s.height));
            // The smallest entry is replaced whenever a later size is shorter or narrower. For
            // [1920x1080, 1280x720, 640x480] it ends at position 2, so the list is reversed to
            // ascending order; a list already ascending keeps its smallest entry at position 0 and
            // stays as it is.
            if (smallest == null || smallest.height > s.height || smallest.width > s.width) {
                smallest = s;
                smallestPosition = pos;
            }
            pos++;
        }

        if (smallestPosition > 0) {
            Collections.reverse(availableResolutions);
        }

        return availableResolutions.toArray(new Resolution[availableResolutions.size()]);
    }

    private List<Integer> listFramerates(Camera cam) {
        if (cam != null) {
            return cam.getParameters().getSupportedPreviewFrameRates();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Range checks run even while closed: below 0 returns -1 and above maxZoom returns -2, so with
     * maxZoom 30 a request for 35 returns -2. With an open camera it returns the camera's zoom
     * after the attempt, which is the old value if the set failed. While closed it returns 0
     * without storing the value.
     */
    private int applyZoom(int value) {
        if (value < 0) {
            return -1;
        }

        if (value > maxZoom) {
            return -2;
        }

        if (camera != null) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(),
                    "newZoom: " + value + " oldZoom: " + camera.getParameters().getZoom());
            if (value != camera.getParameters().getZoom() && camera != null && zoomSupported) {
                Camera.Parameters params = camera.getParameters();
                params.setZoom(value);
                try {
                    camera.setParameters(params);
                    // Reads the value back so that the saved zoom matches what the device actually
                    // applied.
                    zoom = camera.getParameters().getZoom();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            return camera.getParameters().getZoom();
        }

        return 0;
    }

    /**
     * Builds the driver-to-view mapping. It mirrors x when asked, rotates, scales the 2000-unit
     * driver span to the view size and moves the origin to the view center. For a 1000-wide view
     * without rotation, driver x -1000 maps to 0 and 1000 maps to 1000.
     */
    public static void configureFocusMatrix(Matrix matrix, boolean mirror, int cameraDisplayOrientation, int width,
                                            int height) {
        int mWidth = width;
        int mHeight = height;
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(cameraDisplayOrientation);
        // Camera driver coordinates range from (-1000, 1000). UI coordinates
        // range from (0, width) and (0, height).
        matrix.postScale(mWidth / 2000f, mHeight / 2000f);
        matrix.postTranslate(mWidth / 2f, mHeight / 2f);
    }

    /**
     * Rounds each edge to the nearest integer and writes it into the given Rect.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * The matrix is rebuilt on every call, mirrored when the id is 1 and rotated 180 degrees, then
     * inverted into focusMatrix to map view to driver. In a 1000x1000 view without mirroring, view
     * x maps to driver 2 * (500 - x), so a view rectangle from 0 to 150 becomes 700 to 1000 in
     * driver units.
     */
    private void computeFocusRect(int width, int height, float scale, int touchX, int touchY, int viewWidth,
                                  int viewHeight, Rect targetFocusRect) {

        if (focusMatrix != null) {
            Matrix matrix = new Matrix();
            configureFocusMatrix(matrix, cameraId == 1, 180, viewWidth, viewHeight);
            matrix.invert(focusMatrix);
        }

        // The scaled size is truncated toward zero; a 100-pixel area at scale 1.5 becomes 150.
        int rectWidth = (int) (width * scale);
        int rectHeight = (int) (height * scale);

        // Keep the area inside the view
        int touchRectLeft = clamp(touchX - rectWidth / 2, 0, viewWidth - rectWidth);
        int touchRectTop = clamp(touchY - rectHeight / 2, 0, viewHeight - rectHeight);

        RectF touchRect = new RectF(touchRectLeft, touchRectTop, touchRectLeft + rectWidth, touchRectTop + rectHeight);
        // mapRect replaces the rectangle with the bounding box of its mapped corners, so the edges
        // are ordered correctly after the rotation and mirroring.
        focusMatrix.mapRect(touchRect);
        rectFToRect(touchRect, targetFocusRect);
    }

    /**
     * Reading the parameters also serves as a check that the camera is usable; a RuntimeException
     * here is rethrown as CameraAlreadyInUseException.
     */
    private void startCamera(CameraErrorListener errorCallback) throws CameraAlreadyInUseException {
        if (camera == null) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "startCamera failed!");
            return;
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "startCamera");

        Camera.Parameters parmsCheck;
        try {
            parmsCheck = camera.getParameters();
            parmsCheck.setZoom(zoom); // Set zoom stored to camera
        } catch (RuntimeException e) {
            throw new CameraAlreadyInUseException(e);
        }

        // A texture sink takes priority over the display holder. A texture failure is rethrown as
        // a RuntimeException, while a display failure is only logged and the preview still starts.
        if (this.surfaceTextureSink != null) {
            // OES External render path used
            SurfaceTexture surfaceTexture = surfaceTextureSink.getSurfaceTexture();
            try {
                this.camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                throw new RuntimeException("setPreviewTexture failed", e);
            }
        } else if (this.surfaceHolder != null) {
            try {
                this.camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "setPreviewDisplay failed", e);
            }
        }

        this.camera.setErrorCallback(errorCallback);
        camera.startPreview();

        // The size comes from parameters read before startPreview, which include the preview size
        // set in setupCamera. Non-positive values keep the previous video size.
        Camera.Size size = parmsCheck.getPreviewSize();
        if (size.width > 0 && size.height > 0) {
            this.videoWidth = size.width;
            this.videoHeight = size.height;
        }

        if (cameraOrientation == 0 || 180 == cameraOrientation) {
            videoFormat.setWidth(videoWidth);
            videoFormat.setHeight(videoHeight);
        } else {
            videoFormat.setWidth(videoHeight);
            videoFormat.setHeight(videoWidth);
        }

        // Leaves the encoding unchanged when previewFormat is still 0 because setting NV21 failed.
        if (ImageFormat.YV12 == previewFormat) {
            videoFormat.setEncoding(INsxVideoSource.VideoEncoding.VIDEO_ENCODING_RAW_YV12);
        } else if (ImageFormat.NV21 == previewFormat) {
            videoFormat.setEncoding(INsxVideoSource.VideoEncoding.VIDEO_ENCODING_RAW_NV21);
        }

        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Camera.Parameters: " + parmsCheck.flatten());
    }

    /**
     * Pick the supported preview fps range that spans the target frame rate most tightly,
     * or else the one closest to it.
     */
    public boolean setFrameRate(Camera.Parameters cameraParams, int targetFps) {

        // Camera fps ranges are in frames per second times 1000, so a target of 15 becomes 15000.
        int mtargetFps = targetFps * 1000;
        boolean success = false;

        try {
            Iterator<int[]> it = cameraParams.getSupportedPreviewFpsRange().iterator();

            int match = Integer.MAX_VALUE;
            int span = Integer.MAX_VALUE;
            int startFps = 0;
            int endFps = 0;

            // Example with target 15000 and ranges [7000, 30000], [15000, 15000]: both span the
            // target, and the second wins with span 0. When none spans it, the nearest one wins:
            // for target 60000 and [15000, 30000] the gap is 30000. A spanning range sets match to
            // 0, so no non-spanning range can replace it; on equal values the earlier range is
            // kept.
            while (it.hasNext()) {
                int[] current = it.next();
                if (mtargetFps >= current[0] && mtargetFps <= current[1]) {
                    int myspan = Math.abs(current[1] - current[0]);
                    // this spans the requested framerate, take it if it's tighter
                    if (span > myspan) {
                        match = 0;
                        startFps = current[0];
                        endFps = current[1];
                        span = myspan;
                    }
                } else if (mtargetFps > current[1]) {
                    if (match > mtargetFps - current[1]) {
                        match = mtargetFps - current[1];
                        startFps = current[0];
                        endFps = current[1];
                    }
                } else if (match > current[0] - mtargetFps) {
                    match = current[0] - mtargetFps;
                    startFps = current[0];
                    endFps = current[1];
                }
            }
            // endFps stays 0 when no range was chosen, such as for an empty list, and the method
            // then reports false without changing the parameters.
            if (startFps >= 0 && endFps > 0) {
                cameraParams.setPreviewFpsRange(startFps, endFps);
                success = true;
            }
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "Get supported framerates threw exception", e);
        }

        return success;
    }

    public boolean setPreviewFormatNv21(Camera.Parameters cameraParams) {
        boolean success = false;

        try {
            // Only updates the Parameters object; the camera receives the format when setupCamera
            // calls setParameters.
            cameraParams.setPreviewFormat(ImageFormat.NV21);
            this.previewFormat = ImageFormat.NV21;
            success = true;
        } catch (Exception exc) {
            Logging.log(Logging.LogLevel.ERROR, InternalCamera.class.getSimpleName(), "Camera.Parameters.setPreviewFormat threw exception", exc);
        }

        return success;
    }

    /**
     * Choose supported preview size nearest to requested size
     */
    public int[] choosePreviewSize(Camera.Parameters cameraParams, int reqWidth, int reqHeight) {
        Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "Looking for suitable preview size");
        int[] outputPreviewSize = {reqWidth, reqHeight};
        List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();

        if (previewSizes == null) {
            return outputPreviewSize;
        }

        boolean isSupported = false;
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size myPreviewSize = previewSizes.get(i);
            if (myPreviewSize == null) {
                continue;
            }
            if (myPreviewSize.width > 0 && myPreviewSize.height > 0 && myPreviewSize.width == reqWidth
                    && myPreviewSize.height == reqHeight) {
                isSupported = true;
                break;
            }
        }

        if (!isSupported) {
            long smallestDiffValue = -1;

            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size myPreviewSize = previewSizes.get(i);
                if (myPreviewSize == null) {
                    continue;
                }
                if (myPreviewSize.width <= 0 || myPreviewSize.height <= 0) {
                    continue;
                }

                // Squared distance in long to avoid int overflow. For a request of 1280x700:
                // 1280x720 scores 0 + 400 = 400, and 640x480 scores 409600 + 48400 = 458000, so
                // 1280x720 is chosen. On equal scores the earlier entry is kept.
                long myDiff = ((long) (myPreviewSize.width - reqWidth)) * (myPreviewSize.width - reqWidth)
                        + (long) (myPreviewSize.height - reqHeight) * (myPreviewSize.height - reqHeight);

                if (0 > smallestDiffValue || myDiff < smallestDiffValue) {
                    outputPreviewSize[0] = previewSizes.get(i).width;
                    outputPreviewSize[1] = previewSizes.get(i).height;
                    smallestDiffValue = myDiff;
                }
            }
        }

        return outputPreviewSize;
    }

    /**
     * Static, so it needs no instance. For each camera index it stores resolutions and frame rates
     * under the key prefixes plus that index, but only when neither key exists yet. If just one of
     * the two keys is present, that camera is skipped entirely.
     */
    public static void cacheSupportedModes(SharedPreferences prefs, String prefkeyFps, String prefKeyRes)
            throws CameraAlreadyInUseException {
        try {
            SharedPreferences.Editor edit = prefs.edit();

            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                if (!prefs.contains(prefKeyRes + i) && !prefs.contains(prefkeyFps + i)) {
                    // Each camera is opened only for the read and always released in the finally
                    // block, even if reading its parameters throws.
                    Camera cam = Camera.open(i);
                    try {

                    if (!prefs.contains(prefKeyRes + i)) {
                        List<Camera.Size> resolutions = cam.getParameters().getSupportedPreviewSizes();
                        // Sizes up to 1920x1088 are stored as "WxH" strings in a TreeSet, which
                        // sorts them as text, so "1280x720" comes before "640x480".
                        SortedSet<String> supportedResolutions = new TreeSet<>();

                        for (Camera.Size res : resolutions) {
                            if (res.width > 1920 || res.height > 1088) {
                                continue;
                            }
                            supportedResolutions.add(res.width + "x" + res.height);
                        }
                        edit.putStringSet(prefKeyRes + i, supportedResolutions);
                        // Committed after each key, so a failure on a later camera keeps the
                        // values already written.
                        edit.commit();
                    }
                    if (!prefs.contains(prefkeyFps + i)) {
                        List<Integer> framerates = cam.getParameters().getSupportedPreviewFrameRates();
                        SortedSet<String> supportedFramerates = new TreeSet<>();
                        for (Integer fps : framerates) {
                            supportedFramerates.add(fps.toString());
                        }

                        edit.putStringSet(prefkeyFps + i, supportedFramerates);
                        edit.commit();
                    }
                    } finally {
                        cam.release();
                    }
                }
            }
        } catch (IllegalStateException e) {
            // this might thrown by the Camera.open() if the camera is
            // already in use by another application
            throw new CameraAlreadyInUseException(e);
        } catch (RuntimeException e) {
            // this might thrown by the Camera.open() if the camera is
            // already in use by another application
            throw new CameraAlreadyInUseException(e);
        }
    }

    private void setRunning(Boolean value) {
        if (value) {
            running = value;
        } else {
            running = value;
        }
    }

    /**
     * Register a callback for the focus routine
     *
     * @param callback
     *            Your implementation for the callback
     */
    public void addFocusCallback(IFocusCallback callback) {
        // Duplicates are not filtered; a callback added twice is notified twice per result.
        if (focusCallbacks != null) {
            focusCallbacks.add(callback);
        }
    }

    public int getCameraId() {
        // Returns the static id shared by all instances, not a per-instance value.
        return cameraId;
    }

    /**
     * The upper bound is tested first, so when max is below min the result is max. Example:
     * clamp(-55, 0, 850) returns 0.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Registered by startCaptureDevice and removed by closeCamera. It runs camera setup on surface
     * events, and the preview starts only once the surface exists and has a size.
     */
    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "surfaceChanged");
            // Rebuilds the full configuration and restarts the preview for the new surface, but
            // only when a camera is already open. Failures are printed rather than thrown back to
            // the holder.
            if (camera != null) {
                try {
                    setupCamera();
                    startCamera(errorCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "surfaceCreated");
            // Opens the camera when the surface appears and none is open. Setup and the preview
            // wait for surfaceChanged.
            if (camera == null) {
                createCamera();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logging.log(Logging.LogLevel.INFO, InternalCamera.class.getSimpleName(), "surfaceDestroyed");
            // Closing also unregisters this callback, so later surface events do not reach this
            // instance until startCaptureDevice runs again.
            closeCamera();
        }
    }

    /**
     * Passed to the camera in startCamera; onError takes no action on the error codes it receives.
     */
    private class CameraErrorListener implements Camera.ErrorCallback {
        @Override
        public void onError(int error, Camera camera) {}
    }
}
