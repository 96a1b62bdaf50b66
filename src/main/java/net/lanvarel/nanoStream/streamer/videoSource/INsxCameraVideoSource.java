package net.lanvarel.nanoStream.streamer.videoSource;

import java.util.List;

/**
 * Interface declaring functionality of video sources representing cameras.
 */
public interface INsxCameraVideoSource extends INsxVideoSource {

    /**
     * Return current camera zoom factor.
     * @return zoom factor (100: no zoom, 200: 2x zoom (double view angle))
     */
    int getZoom();

    /**
     * Set camera zoom, if the camera supports zoom.
     * @param zoom desired zoom factor. zoom factor (100: no zoom, 200: 2x zoom (double view angle))
     * @return result of the zoom request
     */
    int setZoom(int zoom);

    /**
     * Get maximum available zoom factor
     * @return maximum zoom factor supported or -1 if info not available
     */
    int getMaxZoomFactor();

    /**
     * Returns if camera supports focus in current mode
     * @return true = focus available, false = not supported
     */
    boolean isFocusSupported();

    /**
     * Returns the maximum number of supported focus areas
     * @return number of focus areas. 0 if feature not supported
     */
    int getMaxNumberOfFocusAreas();

    /**
     * Set focus area in the absolute specified rectangle. Zoom is ignored. Center is stream center. top..bottom, left..right is on same aspect as stream.
     * @param x position of focus center
     * @param y position of focus center
     * @param size size of focus area in % of stream height
     * @param top top of rectangle
     * @param left left of rectangle
     * @param right right of rectangle
     * @param bottom bottom of rectangle
     * @param weight the weight of the specified rectangle
     */
    void setFocusArea(int x, int y, float size, int top, int left, int right, int bottom, int weight);

    /**
     * Set focus lock area in the absolute specified rectangle. Zoom is ignored. Center is stream center. top..bottom, left..right is on same aspect as stream.
     * @param x position of focus center
     * @param y position of focus center
     * @param size size of focus area in % of stream height
     * @param top top of rectangle
     * @param left left of rectangle
     * @param right right of rectangle
     * @param bottom bottom of rectangle
     * @param weight the weight of the specified rectangle
     */
    void setFocusLockArea(int x, int y, float size, int top, int left, int right, int bottom, int weight);

    /**
     * Rotates camera feed.
     * @param _cameraOrientation desired rotation
     */
    void setCameraOrientation(int _cameraOrientation);

    /**
     * Sets the current display orientation of the device.
     * @param orientation {0, 90, 180, 270}
     */
    void setDisplayOrientation(int orientation);

    /**
     * Returns mountOrientation of the camera.
     * @return orientation of the camera mount
     */
    int getCameraMountOrientation();

    /**
     * Returns the number of available cameras.
     * @return number of cameras
     */
    int getNumberOfCameras();

    /**
     * Returns if torch / flash light is turned on or off.
     * @return true, if flash light is turned on. False, if flash light is turned off.
     */
    boolean isTorchEnabled();

    /**
     * Switches flash light on or off.
     * @param enable true, if flash light should be turned on. False, if flash light should be turned off.
     */
    void enableTorch(boolean enable);

    /**
     * Returns if zoom is supported.
     * @return true, if zoom is supported.
     */
    boolean isZoomSupported();

    /**
     * Returns supported zoom ratios.
     * @return list of zoom ratios
     */
    List<Integer> getZoomRatios();
}
