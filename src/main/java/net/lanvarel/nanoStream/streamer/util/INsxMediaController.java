package net.lanvarel.nanoStream.streamer.util;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.VideoComposer;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.util.NsxException;

/**
 * interface for a media controller that manages video sources and their output.
 */
public interface INsxMediaController {

    /**
     * list all camera resolutions that are supported by the camera source.
     *
     * @return an array with the supported camera resolutions, or one entry with 0x0 if there is
     * no camera source.
     */
    Resolution[] getCameraResolutions();

    /**
     * get the current VideoSource
     *
     * @return the current VideoSource.
     */
    INsxVideoSource getCurrentVideoSource();

    /**
     * get the current VideoSourceType (an internal camera, a screen capture or a file source).
     *
     * returns the current VideoSourceType.
     */
    INanoStream.VideoSourceType getCurrentVsType();

    /**
     * get the VideoComposer of the MediaController.
     *
     * @return the VideoComposer
     */
    VideoComposer getVideoComposer();


    /**
     * starts the output.
     */
    void startOutput();

    /**
     * start the preview output.
     */
    void startPreview();

    /**
     * stop the output.
     */
    void stopOutput();

    /**
     * stops the preview output.
     */
    void stopPreview();

    /**
     * tries to switch the file stream input to the video at position fileIdx of the
     * list of file inputs.
     *
     * @param fileIdx the index of the file input to switch to.
     * @return whether the index was in range and the switch was done.
     */
    boolean switchFileInput(int fileIdx) throws NsxException;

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
    boolean switchInput(INanoStream.VideoSourceType newVideoSourceType) throws NsxException;

    /**
     * take a snapshot of the currently composed frame.
     * The snapshot is delivered in the onSuccess callback of the interface ISnapshotCallback.
     *
     * @param callback the callback which is called with the snapshot as a bitmap
     * @param res      resolution for the snapshot
     */
    void takeSnapshot(ISnapshotCallback callback, Resolution res);


}
