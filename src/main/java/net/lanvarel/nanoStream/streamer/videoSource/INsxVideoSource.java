package net.lanvarel.nanoStream.streamer.videoSource;

import android.graphics.SurfaceTexture;

import java.util.List;

import net.lanvarel.nanoStream.streamer.util.FrameSize;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.util.NsxException;

/**
 * NsxVideoSource Interface
 */
public interface INsxVideoSource {

    /**
     * Constant used to set and query the timestamp for live media.
     */
    public static final long NO_TIME = Long.MIN_VALUE;

    /**
     * Class used to describe the format of the video output.
     */
    public static class VideoFormat {
        @Override
        public String toString() {
            // Throws a NullPointerException when encoding is null, because encoding.toString() is
            // called without a null check.
            return ("Resolution: " + width + "x" + height + " framerate: " + framerate + " encoding: " + encoding.toString());
        }

        /**
         * @param encoding codec used for encoding
         * @param width width of the frames in pixels
         * @param height height of the frames in pixels
         * @param framerate framerate of the video feed
         */
        public VideoFormat(VideoEncoding encoding, int width, int height, float framerate) {
            // Every field is assigned as given, with no range check. Width, height and framerate
            // may be zero or negative.
            super();
            this.encoding = encoding;
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        /**
         * Returns the codec/encoding type.
         *
         * @return encoding type
         */
        public VideoEncoding getEncoding() {
            return encoding;
        }

        /**
         * Return the framerate of the stream.
         *
         * @return framerate (fps)
         */
        public float getFramerate() {
            return framerate;
        }

        /**
         * Returns the height of the video frames.
         *
         * @return height in pixels.
         */
        public int getHeight() {
            return height;
        }

        /**
         * Returns the width of the video frames.
         *
         * @return width in pixels.
         */
        public int getWidth() {
            return width;
        }

        /**
         * Set encoding of video frames.
         * @param encoding encoding to set.
         */
        public void setEncoding(VideoEncoding encoding) {
            this.encoding = encoding;
        }

        /**
         * Set framerate to the specified value.
         * @param framerate desired framerate
         */
        public void setFramerate(float framerate) {
            this.framerate = framerate;
        }

        /**
         * Set the width of the video frames.
         * @param width desired width.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Set the height of the video frames.
         * @param height desired height.
         */
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Pixel dimensions of each frame. Nothing here enforces that they are positive.
         */
        private int width;
        private int height;

        /**
         * A float, so fractional frame rates can be represented.
         */
        private float framerate;

        /**
         * May be null, because the constructor and setEncoding accept null, and toString then
         * fails.
         */
        private VideoEncoding encoding;

    }


    /**
     * Interface providing a surface texture
     */
    public interface ISurfaceTextureSink {
        /**
         * @return current surface texture
         */
        SurfaceTexture getSurfaceTexture();
    }

    /**
     * Interface to retrieve GPU frames from a source
     */
    public interface ISurfaceTextureSource {
        /**
         * Registers a sink. Sink will be used until it's removed or new sink is set
         *
         * @param sink callback interface to on frame available operations
         */
        void setSurfaceTextureSink(ISurfaceTextureSink sink);

        /**
         * After removal no sink is registered until setSurfaceTextureSink is called again.
         */
        void removeSurfaceTextureSink();
    }

    /**
     * The methods are listed in the order they are used per frame: makeCurrent before rendering,
     * then setPresentationTime in milliseconds, then swapBuffers.
     */
    interface ITextureFrameSink {
        FrameSize getRenderContext();

        void makeCurrent(boolean blocking);

        void setPresentationTime(long ptsMillis);

        void swapBuffers();
    }

    public interface ITextureFrameSource {
        void addTextureFrameSink(ITextureFrameSink sink);

        void removeTextureFrameSink(ITextureFrameSink sink);
    }



    /**
     * Used to describe the encoding type.
     */
    enum VideoEncoding {
        /**
         * Raw video packets (NV21 format)
         */
        VIDEO_ENCODING_RAW_NV21(0),

        /**
         * Raw video packets (YV12 format)
         */
        VIDEO_ENCODING_RAW_YV12(1),

        /**
         * GPU video packets (rendered to OpenGL frame)
         */
        VIDEO_ENCODING_SURFACE(2);

        /**
         * The numeric code is fixed per constant. toInt and toString depend on these exact
         * numbers, so renumbering would change both.
         */
        private int value;

        VideoEncoding(int value) {
            this.value = value;
        }

        /**
         * Enum value to integer value
         *
         * @return integer representation of format
         */
        public int toInt() {
            return value;
        }

        @Override
        public String toString() {

            // The switch goes by the numeric code, not the constant name. Codes other than 0 to 2
            // yield "unknown".
            switch (value) {
                case 0:
                    return "NV21";
                case 1:
                    return "YV12";
                case 2:
                    return "Surface";
                default:
                    return "unknown";

            }
        }
    }

    /**
     * Should start the corresponding video source.
     *
     * @throws NsxException if video source could not be started
     */
    void startVideoSource() throws NsxException;

    /**
     * Should stop the corresponding video source.
     */
    void stopVideoSource();

    /**
     * Release any native resources.
     * Only call once when you don't need the instance any more.
     */
    void release();

    /**
     * Return list of supported frame rates.
     * @return list of frame rates
     */
    public List<Integer> getSupportedFramerates();

    /**
     * Return list of supported resolutions.
     * @return array of Resolution objects.
     */
    public Resolution[] getSupportedResolutions();

    /**
     * Return current video format, corresponding to set resolution and frame rate
     * @return VideoFormat specifying height, width, frame rate and encoding
     */
    public VideoFormat getVideoFormat();
}
