package net.lanvarel.nanoStream.player;

import android.media.MediaFormat;
import android.view.Surface;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.NsxEvent;

import org.json.JSONObject;

/**
 * Interface declaration of the player.
 */
public interface INsxPlayer extends MediaController.MediaPlayerControl {

    /**
     * Defaults used by PlayerSettings; the timeouts are in milliseconds.
     */
    boolean DEFAULT_AUDIO_PLAYBACK = true;
    int DEFAULT_AUDIO_VOLUME = 80;
    boolean DEFAULT_ENDLESS_MODE = false;
    long DEFAULT_TIMEOUT = 5000L;
    long DEFAULT_TRACK_TIMEOUT = 10000L;
    boolean DEFAULT_VIDEO_PLAYBACK = true;
    /**
     * Keys for aspect-ratio entries; they are not used by the code in this file.
     */
    String KEY_ASPECT_RATIO_HEIGHT = "aspect-ratio-height";
    String KEY_ASPECT_RATIO_WIDTH = "aspect-ratio-width";

    void addMetaDataListener(IMetadataListener listener);

    Boolean canPrepare();

    Boolean canPrepareAsync();

    void close();

    MediaFormat getAudioFormat();

    int getAudioVolume();

    Object getContext();

    PlayerSettings getSettings();

    PlayerState getState();

    MediaFormat getVideoFormat();

    @Override
    void pause();

    void prepare();

    void prepareAsync();

    void release();

    void removeMetaDataListener(IMetadataListener listener);

    void setAudioVolume(int volume);

    void setContext(Object context);

    void setLogSettings(Logging.LogSettings logSettings);

    void setPlayerEventListener(IPlayerEventListener listener);

    void setSettings(PlayerSettings settings);

    @Override
    void start() throws IllegalStateException;

    void stop();

    void surfaceChanged(Surface surface, int width, int height);

    void surfaceCreated(Surface surface);

    void surfaceDestroyed(Surface surface);

    /**
     * The latest used playback state.
     */
    enum PlayerState {
        /**
         * The initial state.
         */
        IDLE,
        INITIALIZED,
        PREPARED,
        STARTED,
        /**
         * Player is paused.
         */
        PAUSED,
        SEEKING,
        BUFFERING,
        RECONNECTING,
        PLAYBACKCOMPLETED,
        /**
         * Player is just stopping.
         */
        STOPPING,
        /**
         * Player has been stopped.
         */
        STOPPED
    }

    /**
     * Listener interface for player events.
     */
    public interface IPlayerEventListener {
        /**
         * Called everytime the player emits an event.
         *
         * @param event  the event type, see NsxEvent class for definition
         * @param player the player instance
         */
        void onPlayerEvent(NsxEvent event, NsxPlayer player);
    }


    /**
     * Listener interface for player metadata.
     */
    public interface IMetadataListener {
        /**
         * Called everytime incoming metadata is received.
         *
         * @param metadata as JSONobject
         */
        void onMetadata(JSONObject metadata);
    }

    /**
     * Available frame dropping modes.
     */
    enum FrameDroppingMode {
        DROP_NO_FRAMES,
        DROP_UNREFERENCED_P_FRAMES,
        DROP_ALL_UNREFERENCED_FRAMES
    }



    // player settings class

    /**
     * Settings object for the player.
     */
    class PlayerSettings {

        //---------------------------------------------- defaults

        /**
         * Default buffertime.
         */
        public static final int DEFAULT_BUFFER_TIME = 2000;
        /**
         * These field initializers are overwritten by reset() in every constructor.
         */
        private long trackTimeout = INsxPlayer.DEFAULT_TRACK_TIMEOUT;
        private String license, url, streamname, authUsername, authPassword;
        private List<String> certificates;
        private int bufferTimeMs;
        private INsxPlayer.FrameDroppingMode frameDroppingMode;
        private boolean endlessMode = INsxPlayer.DEFAULT_ENDLESS_MODE;
        private boolean videoPlayback = INsxPlayer.DEFAULT_VIDEO_PLAYBACK;
        private boolean audioPlayback = INsxPlayer.DEFAULT_AUDIO_PLAYBACK;
        private long timeout = INsxPlayer.DEFAULT_TIMEOUT;
        private boolean certVerify = false;

        /**
         * Creates the settings and directly applies defaults.
         *
         * @see #reset()
         */
        public PlayerSettings() {
            reset();
        }

        /**
         * Creates the settings from an existing settings object.
         *
         * @param s another settings object
         * @see #copy(PlayerSettings)
         */
        public PlayerSettings(PlayerSettings s) {
            // reset() runs before copy, so a null source still leaves defaults. It also gives
            // setCertificates an empty list to append to.
            reset();
            copy(s);
        }

        /**
         * Copies all settings from another settings object into this.
         *
         * @param s another settings object
         */
        public void copy(PlayerSettings s) {
            if (s != null) {
                setLicense(s.getLicense());
                setUrl(s.getUrl());
                setStreamname(s.getStreamname());
                setAuthUsername(s.getAuthUsername());
                setAuthPassword(s.getAuthPassword());
                setBufferTimeMs(s.getBufferTimeMs());
                setFrameDroppingMode(s.getFrameDroppingMode());
                setTrackTimeout(s.getTrackTimeout());
                setEndlessMode(s.getEndlessMode());
                // If the source has both flags false, this call is ignored and the current flags
                // stay.
                setStreamPlayback(s.getVideoPlayback(), s.getAudioPlayback());
                setTimeout(s.getTimeout());
                // The overload with a boolean argument is the setter; the one with no argument is
                // the getter.
                verifyCertificate(s.verifyCertificate());
                List<String> certs = new ArrayList<>(s.getCertificates());
                certificates.clear();
                setCertificates(certs);
            }
        }

        public boolean getAudioPlayback() {
            return audioPlayback;
        }

        /**
         * Gets the stream password of authentication query.
         *
         * @return the authentication password.
         * @see #setAuthPassword(String)
         */
        public String getAuthPassword() {
            return authPassword;
        }

        /**
         * Gets the stream username of authentication query.
         *
         * @return the authentication username.
         * @see #setAuthUsername(String)
         */
        public String getAuthUsername() {
            return authUsername;
        }

        /**
         * Gets the user-defined buffertime in milliseconds.
         *
         * @return buffersize in millisconds
         * @see #setBufferTimeMs(int)
         */
        public int getBufferTimeMs() {
            return bufferTimeMs;
        }

        /**
         * Gets the list of certificates used for ssl connections.
         *
         * @return the list of certificates
         * @see #setCertificates(List)
         */
        public List<String> getCertificates() {
            return certificates;
        }

        /**
         * Gets the endless mode state.
         *
         * @return endless mode state
         */
        public boolean getEndlessMode() {
            return endlessMode;
        }

        /**
         * Gets the frame dropping mode.
         *
         * @return frame dropping mode
         */
        public INsxPlayer.FrameDroppingMode getFrameDroppingMode() {
            return frameDroppingMode;
        }

        /**
         * Gets the license.
         *
         * @return license
         */
        public String getLicense() {
            return license;
        }

        /**
         * Gets the stream name.
         *
         * @return streamname
         * @see #setStreamname(String)
         */
        public String getStreamname() {
            return streamname;
        }

        /**
         * Gets the timeout value in milliseconds.
         *
         * @return timeout
         */
        public long getTimeout() {
            return timeout;
        }

        /**
         * Gets the track timeout.
         *
         * @return track timeout
         */
        public long getTrackTimeout() {
            return trackTimeout;
        }


        /**
         * Gets the url without streamname.
         *
         * @return url
         * @see #setUrl(String)
         */
        public String getUrl() {
            return url;
        }

        /**
         * Gets the video playback state.
         *
         * @return video playback state.
         */
        public boolean getVideoPlayback() {
            return videoPlayback;
        }

        /**
         * Resets the states of the settings to the defaults.
         */
        public void reset() {
            setLicense("");
            setUrl("");
            setStreamname("");
            setAuthUsername("");
            setAuthPassword("");
            setBufferTimeMs(DEFAULT_BUFFER_TIME);
            setFrameDroppingMode(INsxPlayer.FrameDroppingMode.DROP_NO_FRAMES);
            setTrackTimeout(INsxPlayer.DEFAULT_TRACK_TIMEOUT);
            setEndlessMode(INsxPlayer.DEFAULT_ENDLESS_MODE);
            setStreamPlayback(INsxPlayer.DEFAULT_VIDEO_PLAYBACK, INsxPlayer.DEFAULT_AUDIO_PLAYBACK);
            // Assigned directly, bypassing the 1000 ms floor of setTimeout; the default is above
            // that floor anyway.
            timeout = INsxPlayer.DEFAULT_TIMEOUT;
            certVerify = false;
            certificates = new ArrayList<>();
        }

        /**
         * Sets the stream password of authentication query.
         *
         * @param password the authentication password.
         */
        public void setAuthPassword(String password) {
            authPassword = password;
        }

        /**
         * Sets the stream username of authentication query.
         *
         * @param username the authentication username.
         */
        public void setAuthUsername(String username) {
            authUsername = username;
        }

        /**
         * Define the buffer time in milliseconds.
         *
         * @param bufferTimeMs buffersize in millisconds
         */
        public void setBufferTimeMs(int bufferTimeMs) {
            this.bufferTimeMs = bufferTimeMs;
        }

        /**
         * Adds the given certificates to the list of certificates used for ssl connections.
         *
         * @param certificates the list of certificates
         */
        public void setCertificates(List<String> certificates) {
            for(String cert : certificates) {
                this.certificates.add(cert);
            }
        }

        /**
         * On/off the endless mode of the player.
         *
         * @param endless endless mode state
         */
        public void setEndlessMode(boolean endless) {
            endlessMode = endless;
        }

        /**
         * Set the dropping mode.
         *
         * @param mode FrameDroppingMode
         */
        public void setFrameDroppingMode(INsxPlayer.FrameDroppingMode mode) {
            frameDroppingMode = mode;
        }

        /**
         * Sets the license.
         *
         * @param license license
         */
        public void setLicense(String license) {
            this.license = license;
        }

        /**
         * Configure which streams should be decoded. At least video or audio.
         *
         * @param playVideo set to true if a video track should be played
         * @param playAudio set to true if a audio track should be played
         * @return false if both stream types were disabled otherwise true
         */
        public boolean setStreamPlayback(boolean playVideo, boolean playAudio) {
            if (!playVideo && !playAudio) {
                return false;
            }
            videoPlayback = playVideo;
            audioPlayback = playAudio;
            return true;
        }

        /**
         * Sets the stream name.
         *
         * @param streamname streamname
         */
        public void setStreamname(String streamname) {
            this.streamname = streamname;
        }

        /**
         * Change the timeout value in milliseconds
         *
         * @param timeout in ms
         * @return 1000 ms if timeout < 1000 or normal value
         */
        public long setTimeout(long timeout)
        {
            // Values below 1000 ms are raised to 1000; for example, setTimeout(200) stores and
            // returns 1000.
            this.timeout = (timeout < 1000) ? 1000 : timeout;
            return this.timeout;
        }

        /**
         * Change the track timeout value in milliseconds
         *
         * @param timeout timeout
         */
        public void setTrackTimeout(long timeout)
        {
            this.trackTimeout = timeout;
        }

        /**
         * Sets the url without streamname.
         *
         * @param url URL
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Checks if the certificate will be verified.
         *
         * @return true if the cert check is enabled
         */
        public boolean verifyCertificate() {
            return certVerify;
        }

        /**
         * Sets if certfile is checked on connect.
         *
         * @param check set to true if certificate should be checked
         */
        public void verifyCertificate(boolean check) {
            certVerify = check;
        }


    }

}
