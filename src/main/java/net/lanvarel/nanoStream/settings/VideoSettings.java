/*
 * Holds one mutable set of video capture and encoding options, including the resolutions for
 * input, stream and local recording, two bitrates, frame rate, key frame interval, source type,
 * focus, torch, aspect ratio and resize mode. Getters and setters store values as given, with no
 * range or null checks. Screen capture and file source settings are optional, and each is paired
 * with a boolean flag. That flag is filled from the settings object's own isValied() result when
 * the setter runs, and the has... methods return it. A nested enum gives each resize mode a
 * numeric value equal to its ordinal.
 */
package net.lanvarel.nanoStream.settings;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.util.AspectRatio;
import net.lanvarel.nanoStream.streamer.util.Resolution;

/**
 *
 * A class for handling video settings:
 * input resolution, stream resolution, bitrate,
 * framerate, keyframe interval, video source type,
 * use auto focus, use torch, aspect ratio
 */
public class VideoSettings {
    private Resolution inputResolution;
    private Resolution streamResolution;
    private Resolution localRecordingResolution;
    private int bitrate;
    private int localRecordingBitrate;
    private int frameRate;
    private int keyFrameInterval;
    /**
     * Selects which capture source the settings describe; the no-argument constructor picks
     * INTERNAL_BACK.
     */
    private INanoStream.VideoSourceType videoSourceType;
    private boolean useAutoFocus;
    private boolean useTorch;
    private AspectRatio aspectRatio;
    /**
     * Written only by the constructors and setScreenCaptureSettings, so it holds the isValied()
     * result from that call and does not track later changes to screenCaptureSettings.
     */
    private boolean screenCaptureValid;
    private ScreenCaptureSettings screenCaptureSettings;
    /**
     * Same rule as screenCaptureValid: written only by the constructors and setFileSourceSettings,
     * and never re-checked against fileSourceSettings afterwards.
     */
    private boolean fileSourceValid;
    private FileSourceSettings fileSourceSettings;
    /**
     * How the input picture is fitted to another size; the no-argument constructor starts it at
     * CROP.
     */
    private ResizeMode resizeMode;

    /**
     * After this constructor, all three resolutions are 640x480, and both bitrates are 500000.
     */
    public VideoSettings() {
        // set minimal required values
        this.inputResolution = new Resolution(640, 480);
        this.streamResolution = new Resolution(640, 480);
        this.localRecordingResolution = new Resolution(640, 480);
        this.bitrate = 500000;
        this.localRecordingBitrate = 500000;
        this.frameRate = 15;
        this.keyFrameInterval = 5;
        this.videoSourceType = INanoStream.VideoSourceType.INTERNAL_BACK;
        useAutoFocus = true;
        useTorch = false;
        aspectRatio = AspectRatio.RATIO_KEEP_INPUT;
        this.screenCaptureValid = false;
        // With both flags false and both settings null, hasScreenCaptureSettings and hasFileSource
        // report false until a setter is called.
        this.screenCaptureSettings = null;
        this.fileSourceValid = false;
        this.fileSourceSettings = null;
        resizeMode = ResizeMode.CROP;
    }

    /**
     * Copies every field through its getter, so Resolution and the two optional settings objects
     * are shared with the source, not duplicated. The two validity flags are copied as stored
     * rather than re-derived. A null argument throws NullPointerException at the first getter
     * call.
     */
    public VideoSettings(VideoSettings videoSettings) {
        this.inputResolution = videoSettings.getInputResolution();
        this.streamResolution = videoSettings.getStreamResolution();
        this.localRecordingResolution = videoSettings.getLocalRecordingResolution();
        this.bitrate = videoSettings.getBitrate();
        this.localRecordingBitrate = videoSettings.getLocalRecordingBitrate();
        this.frameRate = videoSettings.getFrameRate();
        this.keyFrameInterval = videoSettings.getKeyFrameInterval();
        this.videoSourceType = videoSettings.getVideoSourceType();
        this.useAutoFocus = videoSettings.isUseAutoFocus();
        this.useTorch = videoSettings.isUseTorch();
        this.aspectRatio = videoSettings.getAspectRatio();
        this.screenCaptureValid = videoSettings.hasScreenCaptureSettings();
        this.screenCaptureSettings = videoSettings.getScreenCaptureSettings();
        this.fileSourceValid = videoSettings.hasFileSource();
        this.fileSourceSettings = videoSettings.getFileSourceSettings();
        this.resizeMode = videoSettings.getResizeMode();
    }

    /**
     * Create video settings with specified values
     * @param inputResolution
     * @param streamResolution
     * @param localRecordingResolution
     * @param bitrate
     * @param localRecordingBitrate
     * @param frameRate
     * @param keyFrameInterval
     * @param videoSourceType
     * @param useAutoFocus
     * @param useTorch
     * @param aspectRatio
     */
    public VideoSettings(Resolution inputResolution,
                         Resolution streamResolution,
                         Resolution localRecordingResolution,
                         int bitrate,
                         int localRecordingBitrate,
                         int frameRate,
                         int keyFrameInterval,
                         INanoStream.VideoSourceType videoSourceType,
                         boolean useAutoFocus,
                         boolean useTorch,
                         AspectRatio aspectRatio) {
        // Only eleven fields are set here. screenCaptureValid and fileSourceValid keep Java's
        // default false, while screenCaptureSettings, fileSourceSettings and resizeMode stay null,
        // unlike the no-argument constructor, which chooses CROP.
        this.inputResolution = inputResolution;
        this.streamResolution = streamResolution;
        this.localRecordingResolution = localRecordingResolution;
        this.bitrate = bitrate;
        this.localRecordingBitrate = localRecordingBitrate;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.videoSourceType = videoSourceType;
        this.useAutoFocus = useAutoFocus;
        this.useTorch = useTorch;
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public int getBitrate() {
        return bitrate;
    }

    public FileSourceSettings getFileSourceSettings() {
        return fileSourceSettings;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public Resolution getInputResolution() {
        return inputResolution;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    public int getLocalRecordingBitrate() {
        return localRecordingBitrate;
    }

    public Resolution getLocalRecordingResolution() {
        return localRecordingResolution;
    }

    public ResizeMode getResizeMode() {
        return resizeMode;
    }

    public ScreenCaptureSettings getScreenCaptureSettings() {
        return screenCaptureSettings;
    }

    public Resolution getStreamResolution() {
        return streamResolution;
    }

    public INanoStream.VideoSourceType getVideoSourceType() {
        return videoSourceType;
    }

    /**
     * Returns the flag cached by the last setFileSourceSettings call, not a fresh validity check.
     */
    public boolean hasFileSource() {
        return fileSourceValid;
    }

    /**
     * Returns the flag cached by the last setScreenCaptureSettings call.
     */
    public boolean hasScreenCaptureSettings() {
        return screenCaptureValid;
    }

    public boolean isUseAutoFocus() {
        return useAutoFocus;
    }

    public boolean isUseTorch() {
        return useTorch;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFileSourceSettings(FileSourceSettings fileSourceSettings) {
        this.fileSourceSettings = fileSourceSettings;
        // The flag is read once from the argument here. A null argument throws
        // NullPointerException on this line after the field above has already been replaced.
        this.fileSourceValid = fileSourceSettings.isValied();
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setInputResolution(Resolution inputResolution) {
        this.inputResolution = inputResolution;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setLocalRecordingBitrate(int localRecordingBitrate) {
        this.localRecordingBitrate = localRecordingBitrate;
    }

    public void setLocalRecordingResolution(Resolution localRecordingResolution) {
        this.localRecordingResolution = localRecordingResolution;
    }

    public void setResizeMode(ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setScreenCaptureSettings(ScreenCaptureSettings screenCaptureSettings) {
        this.screenCaptureSettings = screenCaptureSettings;
        // Same pattern as setFileSourceSettings: the flag snapshots isValied(), and null throws
        // here after screenCaptureSettings has been overwritten.
        this.screenCaptureValid = screenCaptureSettings.isValied();
    }

    public void setStreamResolution(Resolution streamResolution) {
        this.streamResolution = streamResolution;
    }

    public void setUseAutoFocus(boolean useAutoFocus) {
        this.useAutoFocus = useAutoFocus;
    }

    public void setUseTorch(boolean useTorch) {
        this.useTorch = useTorch;
    }

    public void setVideoSourceType(INanoStream.VideoSourceType videoSourceType) {
        this.videoSourceType = videoSourceType;
    }

    /**
     * Resize algorythm used in nanoStream
     */
    public enum ResizeMode {
        /**
         * Declaration order fixes the numbers returned by getValue: CROP is 0 and LETTERBOX is 1.
         */
        CROP, LETTERBOX;

        private int value;

        ResizeMode() {
            // The value is taken from ordinal(), so inserting or reordering constants shifts every
            // later value.
            value = ordinal();
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Maps the stored value back to a name: CROP (value 0) gives "CROP", and LETTERBOX
            // (value 1) gives "LETTERBOX".
            switch (value) {
                case 0:
                    return "CROP";
                case 1:
                    return "LETTERBOX";
                case 2:
                    return "STRETCH";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
