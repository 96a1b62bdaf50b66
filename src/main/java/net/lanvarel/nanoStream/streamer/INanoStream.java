package net.lanvarel.nanoStream.streamer;

import java.util.List;

import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.streamer.audioSource.INsxAudioSource;
import net.lanvarel.nanoStream.streamer.util.AspectRatio;
import net.lanvarel.nanoStream.streamer.util.EncoderState;
import net.lanvarel.nanoStream.streamer.util.IFocusCallback;
import net.lanvarel.nanoStream.streamer.util.INsxMediaController;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.streamer.util.Rotation;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.util.NsxException;

/**
 * This is an Interface class for nanoStream driver.
 * All the neccessary publis methods are defined in this interface.
 *
 */
public interface INanoStream {

    /**
     * Lists the video frame rates and resolutions available on the used device.
     */
    interface ICapabilities {
        List<Integer> listAvailableVideoFramerates();

        Resolution[] listAvailableVideoResolutions();
    }

    /**
     * An Enum Class for videoSources.
     * The valid videoSources: INTERNAL_BACK, INTERNAL_FRONT, EXTERNAL, SCREEN_CAPTURE, FILE
     */
    enum VideoSourceType {
        /**
         * The numbers are explicit and returned by getVideoSource(), so reordering the constants
         * keeps them unchanged. toString() keys on these numbers, not on the names.
         */
        INTERNAL_BACK(0),
        INTERNAL_FRONT(1),
        EXTERNAL(2),
        SCREEN_CAPTURE(3),
        FILE(4);

        private int videoSource;

        private VideoSourceType(int value) {
            videoSource = value;
        }

        public int getVideoSource() {
            return videoSource;
        }

        @Override
        public String toString() {
            // The labels here are for display only. The switch must list every number given above;
            // any other number falls to "unknown".
            switch (videoSource) {
                case 0:
                    return "Internal Back";
                case 1:
                    return "Internal Front";
                case 2:
                    return "External";
                case 3:
                    return "Screen Capture";
                case 4:
                    return "File Source";
                default:
                    return "unknown";
            }
        }
    }

    /**
     * Calls this callback to receive incoming PCM-Audio data for further processing.
     *
     * @param callback Callback for incoming PCM-Data.
     */
    boolean addAudioBufferCallback(INsxAudioSource.IAudioBufferCallback callback);

    /**
     * Calls this callback, when a audioLevel event occured. e.g. calculating Peak - and RMS-values for the audioLeves.
     *
     * @param callback Callback for audioLevels.
     */
    boolean addAudioLevelCallback(INsxAudioSource.IAudioLevelCallback callback);


    /**
     * Calls this callback, when a focus event occured.
     *
     * @param callback Callback for focusEvents
     */
    void addFocusCalback(IFocusCallback callback);

    /**
     * call this method before using the streaming function
     *
     * @throws NsxException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    void init() throws NsxException, IllegalArgumentException, IllegalStateException;

    /**
     * @param state the state for which the current state should be checked
     * @return true if the encoder is in the given state
     */
    boolean hasState(EncoderState state);

    /**
     * Checks whether the current used Camera has an automatic focus.
     *
     * @return true if the used camera has an automatic focus.
     */
    boolean isFocusSupported();

    /**
     * Changes the state of the device's torch.
     *
     * @param enable enables the torch if true. Disables the torch if false.
     */
    void toggleTorch(boolean enable);

    /**
     * Gets an ICapabilities object. It can be used to check for the capabilities of the used nsxMediaDevice.
     *
     * @return ICapabilities object
     */
    ICapabilities getCapabilities();

    /**
     * Mutes the device's audio.
     */
    void muteAudio();

    /**
     * Demutes the device's audio.
     */
    void unmuteAudio();

    /**
     * Checks whether the device's audio is muted.
     *
     * @return true when audio is muted.
     */
    boolean isAudioMuted();

    /**
     * Releases the resources of the nanoStream driver.
     */
    void release();

    /**
     * Begins to record and send Data.
     *
     * @throws NsxException
     */
    void start() throws NsxException;

    /**
     * Stops the nanoStream driver.
     */
    void stop();


    /**
     * Updates the adaptive bitrate parameters.
     **/
    void updateAdaptiveBitrateParameter(AdaptiveBitrateControlSettings settings, int initial_bitrate, int increment, int decrement);


    /**
     * function to set (update) video settings, e.g. the encoder's resolution
     **/
    void updateVideoParameter(int newWidth, int newHeight, int newBitrate, int newFps);

    /**
     * function to set (update) audio settings, e.g. the audio input device
     **/
    void updateAudioParameter(int newaudiodevice);

    /**
     * Sends metadata to the server. The meta data has a metaName, metaValue and metaType paramter.
     *
     * @param metaName    The metaName parameter defines the topic name to be published
     * @param metaValue   The metaValue parameter defines the data to be published
     * @param metaType    The metaName parameter defines the topic type to be set
     * @param subscribeTo The subscribeTo defines whether the publisher subscribes on the same topic
     */
    int sendMetaData(String metaName, String metaValue, String metaType, boolean subscribeTo);

    /**
     * Focuses on a sub-window of the image to improve autofocus of an object.
     *
     * @param width       focus area width
     * @param height      focus area height
     * @param modifier    meteringMode
     * @param areaX       focus area top left X
     * @param areaY       focus area top left Y
     * @param areaWidth   focus area width
     * @param areaHeight  focus area height
     * @param orientation the camera's orientation
     */
    void setFocusArea(int width, int height, float modifier,
                      int areaX, int areaY, int areaWidth, int areaHeight, int orientation);

    /**
     * Locks the focus area.
     *
     * @param width       focus area width
     * @param height      focus area height
     * @param modifier    meteringMode
     * @param areaX       focus area top left X
     * @param areaY       focus area top left Y
     * @param areaWidth   focus area width
     * @param areaHeight  focus area height
     * @param orientation the camera's orientation
     */
    void setFocusLockArea(int width, int height, float modifier,
                          int areaX, int areaY, int areaWidth, int areaHeight, int orientation);

    /**
     * Set the preview rotation.
     *
     * @param rotation the preview rotation angle in one of the following values:
     *                 0, 90 180 or 270 degree.
     */
    boolean setPreviewRotation(Rotation rotation);

    /**
     * Changes the camera's zoom.
     *
     * @param level zoom factor
     */
    int setZoom(int level);

    /**
     * Returns the current zoom level in the same units that setZoom accepts and getZoomRatios
     * lists.
     */
    int getZoom();

    /**
     * Checks whether the used device has a zoom functionality.
     *
     * @return true if the device has a zoom functionality.
     */
    boolean hasZoom();

    /**
     * Determine the max. zoomFactor.
     *
     * @return The max. possible zoomFactor.
     */
    int getMaxZoomFactor();

    /**
     * Zooms by one level.
     */
    void zoomIn();

    /**
     * Zooms out by one level.
     */
    void zoomOut();

    /**
     * Determine the zoom levels.
     *
     * @return List with supported zoom levels on the used device.
     */
    List<Integer> getZoomRatios();

    boolean isTorchEnabled();

    void removeAudioBufferCallback(INsxAudioSource.IAudioBufferCallback audioBufferCallback);

    void removeAudioLevelCallback(INsxAudioSource.IAudioLevelCallback audioLevelCallback);

    /**
     * Returns a boolean, so the caller can tell whether the aspect ratio was applied.
     */
    boolean setAspectRatio(AspectRatio aspectRatio);

    /**
     * @return returns the video source format of the current video source.
     */
    INsxVideoSource.VideoFormat getVideoSourceFormat();

    /**
     * @return returns the audio source format of the current audio source.
     */
    INsxAudioSource.NsxAudioFormat getAudioSourceFormat();

    /**
     * @return returns the NsxMediaController instance for the mediaPlayer's control methods
     */
    INsxMediaController getNsxMediaController();

    void removeFocusCalback(IFocusCallback callback);

    /**
     * The elapsed stream time in milliseconds.
     *
     * @return the elapsed stream time in milliseconds
     */
    long getElapsedStreamTime();

    /**
     * Class Version for the nanoSource library.
     */
    final class Version {
        /**
         * Major version number.
         */
        public static final String majorVersion = "5.0.9";

        /**
         * Full version consists of a major version number and a build number.
         */
        public static final String fullVersion = majorVersion + "+1";

        /**
         * Returns true if the given argument matches the major version or the full version or the
         * start of the full version.
         *
         * @param versionNumber the comparison string
         * @return true if the given string matches this instance
         */
        public boolean equals(String versionNumber) {
            // Any prefix of fullVersion matches, so "5.0" and "5.0.9+" both return true, as well
            // as "5.0.9" and "5.0.9+1". A null argument throws in startsWith.
            return majorVersion.equals(versionNumber) || fullVersion.startsWith(versionNumber) || fullVersion.equals(versionNumber);
        }
    }
}
