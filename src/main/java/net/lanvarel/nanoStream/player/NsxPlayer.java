/*
 * Plays an RTMP stream on Android. A PlayerThread opens an RTMPSource and configures MediaCodec
 * decoders from the track formats the source reports. It then loops, pulling video packets, audio
 * packets and metadata and queuing the packets into the decoders. Two render threads drain decoder
 * output: one releases video buffers to the Surface, the other writes PCM to an AudioTrack
 * wrapper, each once the presentation time is due against a shared start time. The outer player
 * owns the lifecycle: setSettings must run before start, start replaces any previous worker, and
 * stop asks the worker to end and joins it. State, the seeking flag, timestamp offsets and the
 * last activity time live in the outer object and are written from several of these threads, while
 * surface callbacks swap the video decoder under a lock.
 */
package net.lanvarel.nanoStream.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.NsxEvent;
import net.lanvarel.nanoStream.util.NsxResults;
import net.stream.rtmp.jni.MediaData;
import net.stream.rtmp.jni.MetaData;
import net.stream.rtmp.jni.RTMPSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class NsxPlayer. A player implementation with an RTMP client that decodes the
 * MediaData with the Android low level MediaCodec Api
 */
public class NsxPlayer implements INsxPlayer {

    /** The settings. */
    private PlayerSettings settings;

    /** The output surface. */
    private Surface surface;

    /** The video format. */
    private MediaFormat videoFormat = null;

    /** The audio format. */
    private MediaFormat audioFormat = null;

    /** The last time an activity happened in the player. */
    private long lastActivityTime;

    /** Flag indicates whether the stream is paused. */
    private Boolean paused = false;

    /** Flag indicates if a seek action is currently running. */
    private Boolean seeking = false;

    /** Duration of the current source (cached for multiple calls to getDuration). */
    private long duration;

    /** The PlayerThread to handle mediadata. */
    private PlayerThread playerThread;

    /** The volume. */
    private int audioVolume;

    /**
     * Instantiates a new nsx player.
     */
    public NsxPlayer() {
        // The player starts in IDLE, which start() rejects with an exception; only setSettings
        // moves it to INITIALIZED, so settings must be supplied before playback can begin.
        setState(PlayerState.IDLE);
        // These are defaults until setSettings copies caller values into this same object; start()
        // later hands this instance, not a copy, to the worker thread, which also writes a rounded
        // track timeout back into it.
        settings = new PlayerSettings();

        surface = null;
        setPlayerEventListener(null);
        setContext(null);
        setAudioVolume(80); // default 80%
        playerThread = null;
        duration = 0;
        // Field initializers, including the null one declared further down, run before this
        // constructor body, so the lock created here is the one the three surface callbacks
        // actually use.
        surfaceLock = new ReentrantLock();

        // Timestamp state is reset here, again in setSettings and again in start(), so each
        // playback derives its offset and frame delay from its own first packets.
        awaitingFirstTimestamp = true;
        timestampOffset = 0;
        frameDelay = 0;

        // Listeners receive parsed JSON metadata on the main looper; metadata holds the last
        // string received from the source and is compared with each new one before anything is
        // delivered.
        metadataListeners = new ArrayList<IMetadataListener>();
        metadata = "";
    }

    private ReentrantLock surfaceLock = null;

    private List<IMetadataListener> metadataListeners;
    private String metadata;

    /** Set until the first timestamps after start have been read. */
    private Boolean awaitingFirstTimestamp = true;

    /** Timestamp offset (smallest first timestamp of all tracks). */
    private long timestampOffset = 0;
    /**
     * Both first timestamps start at Long.MAX_VALUE so that the Math.min taken after the first
     * data pass is decided by whichever track actually delivered a packet.
     */
    private long firstVideoTimestamp = Long.MAX_VALUE;
    private long firstAudioTimestamp = Long.MAX_VALUE;
    /**
     * Set once the timestamp offset is known; the next video packet's offset-adjusted dts is then
     * stored as frameDelay and the flag is cleared again.
     */
    private boolean diffPending = false;
    /** Delay between the first two video frames. */
    private long frameDelay = 0;
    private long pendingOffset = 0;
    private long pausedAt = 0;

    /**
     * Surface changed.
     *
     * @param surface the surface
     * @param w the width
     * @param h the height
     */
    @Override
    public void surfaceChanged(Surface surface, int w, int h) {
        // The lock serialises the surface callbacks so two of them cannot update this.surface or
        // start a decoder swap on the worker at the same time.
        surfaceLock.lock();

        try {
            Logging.log(Logging.LogLevel.INFO, "NsxPlayer", "surfaceChanged: " + w + "x" + h);
            this.surface = surface;

            // update render surface, if available
            if (playerThread != null) {
                // A different surface reference makes the worker tear down and rebuild its video
                // decoder and render thread; passing the reference it already holds, as on a
                // resize, is ignored there.
                playerThread.setSurface(surface);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Surface created.
     *
     * @param surface the surface
     */
    @Override
    public void surfaceCreated(Surface surface) {
        surfaceLock.lock();

        try {
            Logging.log(Logging.LogLevel.INFO, "NsxPlayer", "surfaceCreated");
            // Only stored for the next start(); a running worker learns about a new surface
            // through surfaceChanged, not through this callback.
            this.surface = surface;
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Surface destroyed.
     *
     * @param holder the holder
     */
    @Override
    public void surfaceDestroyed(Surface holder) {
        surfaceLock.lock();

        try {
            Logging.log(Logging.LogLevel.INFO, "NsxPlayer", "surfaceDestroyed");
            this.surface = null;
            if (playerThread != null) {
                // With a null surface the worker rebuilds the video decoder without an output and
                // disables rendering, so frames keep being decoded and released while no surface
                // exists.
                playerThread.setSurface(null);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    @Override
    public void addMetaDataListener(IMetadataListener listener) {
        // The list accepts the same listener more than once, in which case it is called once per
        // entry for every metadata update.
        metadataListeners.add(listener);
    }

    @Override
    public Boolean canPrepare() {
        return false;
    }

    @Override
    public Boolean canPrepareAsync() {
        return false;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // Seek support is only known after the worker has opened the source and configured tracks;
        // before that, or with no worker, false is returned.
        if (playerThread != null) {
            return playerThread.canSeek();
        }
        return false;
    }

    @Override
    public boolean canSeekForward() {
        if (playerThread != null) {
            return playerThread.canSeek();
        }
        return false;
    }

    @Override
    public void close() {
        // stop(true) joins the worker without dispatching stop events; IDLE afterwards means
        // setSettings must be called again before start() accepts the player.
        stop(true);
        state = PlayerState.IDLE;
    }

    @Override
    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getAudioVolume() {
        return audioVolume;
    }

    /** The context. */
    private Object context;

    @Override
    public Object getContext() {
        return context;
    }

    @Override
    public int getCurrentPosition() {
        if (playerThread != null) {
            // The position is the presentation time of the last rendered output buffer, preferring
            // the video render thread over the audio one.
            return playerThread.getPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Narrowed to int; the value is read from the source once at least one track answered, and
        // reset to zero by setSettings.
        return (int)duration;
    }

    public FrameDroppingMode getFrameDroppingMode() {
        FrameDroppingMode dropMode = FrameDroppingMode.DROP_NO_FRAMES;
        // Guards against a call after release(), which sets settings to null; the no-drop default
        // is returned then.
        if (settings != null) {
            dropMode = settings.getFrameDroppingMode();
        }
        return dropMode;
    }

    private Logging.LogSettings logSettings = null;

    /**
     * Sets the log settings.
     *
     * @param settings the new log settings
     */
    @Override
    public void setLogSettings(Logging.LogSettings settings) {
        logSettings = settings;
        // A null argument is stored but leaves the global log level and enable flag untouched; the
        // worker also reads these settings to pass a native log path when it creates the source.
        if (logSettings != null) {
            Logging.setApplicationLogLevel(logSettings.getLogLevel());
            Logging.enableLog(logSettings.getLogEnabled());
        }
    }

    @Override
    public PlayerSettings getSettings() {
        // Returns a copy, so callers cannot change the settings object that a running worker
        // reads.
        return new PlayerSettings(settings);
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (playerThread != null) {
            // Alive covers the configure, buffering, seeking and paused phases too, so this
            // reports true long before and after frames are actually shown.
            return playerThread.isAlive();
        }
        return false;
    }

    @Override
    public void pause() {
        // Each call toggles between pausing and resuming, tracked by this outer paused flag rather
        // than the worker's own.
        if (playerThread != null) {
            // pause supported ?
            if (playerThread.getCanPause()) {
                if (!paused) {
                    playerThread.pausePlayback();
                    paused = true;
                } else {
                    playerThread.resumePlayback();
                    paused = false;
                }
            } else { // no pause support: stop playback
                // canPause stays false until the worker has configured tracks, so an early call
                // stops playback with events instead of pausing it.
                stop(false);
            }
        } else {
            // Without a worker there is nothing to pause; the silent stop only forces the state to
            // STOPPED.
            stop(true);
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void prepareAsync() {
    }

    /** The player event listener. */
    private IPlayerEventListener playerEventListener;

    @Override
    public void release() {
        // close() stops and joins the worker first, so the worker is finished before the settings
        // and listener references are dropped.
        close();

        settings = null;
        playerEventListener = null;
        playerThread = null;
        state = PlayerState.IDLE;
    }

    @Override
    public void removeMetaDataListener(IMetadataListener listener) {
        metadataListeners.remove(listener);
    }

    @Override
    public void seekTo(int msec) {
        if (playerThread != null) {
            // The worker refuses while a seek is running, while it is paused, or when the source
            // cannot seek; its boolean result is not passed on here.
            playerThread.seek(msec);
        }
    }

    @Override
    public void setAudioVolume(int volume) {
        audioVolume = volume;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public void setPlayerEventListener(IPlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    @Override
    public void setSettings(PlayerSettings settings) {
        // Any state other than IDLE lets start() proceed, so this call is what enables playback
        // after construction or close().
        setState(PlayerState.INITIALIZED);

        duration = 0;
        paused = false;
        seeking = false;

        videoFormat = null;
        audioFormat = null;

        awaitingFirstTimestamp = true;
        timestampOffset = 0;
        frameDelay = 0;

        // The new values are applied to the settings object that start() later hands to the
        // worker.
        this.settings.copy(settings);
    }

    @Override
    public void start() throws IllegalStateException {
        // check if no surface is available during start
        if (state.equals(PlayerState.IDLE)) {
            // The check is on state, not on the surface: IDLE holds after construction and after
            // close() until setSettings is called.
            throw new IllegalStateException("No surface available!");
        }

        awaitingFirstTimestamp = true;
        timestampOffset = 0;
        paused = false;
        firstVideoTimestamp = Long.MAX_VALUE;
        firstAudioTimestamp = Long.MAX_VALUE;
        // Seeding the activity time keeps the worker's receive timeout from firing before the
        // first packet has arrived.
        lastActivityTime = System.currentTimeMillis();

        // Any previous worker is stopped and joined silently first, so at most one PlayerThread
        // owns the source and the decoders at a time.
        stop(true);
        // The worker receives the surface known so far, which may still be null, and the shared
        // settings object.
        playerThread = new PlayerThread(surface, settings);

        // A freshly built thread is never alive, so this branch runs on every start; BUFFERING
        // lasts until a render thread outputs its first due frame.
        if (playerThread != null && !playerThread.isAlive()) {
            playerThread.start();

            setState(PlayerState.BUFFERING);
            dispatchEvent(0, 4);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    /**
     * silent suppresses the events before and after the stop; close(), start() and a pause()
     * without a worker call it with true.
     */
    public void stop(boolean silent) {
        if (playerThread != null) {
            // Make sure we do not call stop on the thread multiple times.
            if (getState().equals(PlayerState.STOPPING)) {
                return;
            }

            setState(PlayerState.STOPPING);
            if (!silent) {
                dispatchEvent(0, 11);
            }

            // requestStop also clears endless mode, so the worker's do-while ends after the
            // current pass and releaseAll closes the source.
            playerThread.requestStop();
            try {
                // join blocks the caller until the worker has joined both render threads and
                // released the decoders and audio track; if interrupted, the reference is kept and
                // the state still moves to STOPPED.
                playerThread.join();
                playerThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            setState(PlayerState.STOPPED);
            if (!silent) {
                dispatchEvent(0, 1);
            }

        } else {
            // Signal that everything has been cleaned up, even if the
            // thread has already been destroyed.
            setState(PlayerState.STOPPED);
        }
    }

    /**
     * Wraps an AudioTrack; play, stop and format switches are synchronized.
     */
    private class AudioOutput {

        /** Guards the audio track. */
        private final Object lock = new Object();

        /** The Android audio track. */
        private AudioTrack track = null;

        /**
         * Instantiates a new audio output.
         */
        public AudioOutput(int streamType, int sampleRate, int channelConfig, int encoding, int bufferSize, int mode)
                throws IllegalArgumentException {
            // Construction can throw IllegalArgumentException for parameters the platform rejects;
            // the worker passes a buffer of twice the platform minimum for 16-bit PCM.
            track = new AudioTrack(streamType, sampleRate, channelConfig, encoding, bufferSize, mode);
        }

        /**
         * Starts playing the track.
         */
        public void play() throws IllegalStateException {
            // The lock serialises play, stop and reconfigure so a format switch cannot interleave
            // with starting or stopping the track; write and release do not take it.
            synchronized (lock) {
                if (track != null) {
                    track.play();
                }
                return;
            }
        }

        /**
         * Stops the track.
         */
        public void stop() throws IllegalStateException {
            synchronized (lock) {
                if (track != null) {
                    track.stop();
                }
                return;
            }
        }

        /**
         * Releases the track.
         */
        public void release() {
            // Called from the worker's releaseAll after stop(), once the audio render thread that
            // writes to this output has been joined.
            AudioTrack track = this.track;
            if (track != null) {
                track.release();
                this.track = null;
            }
        }

        /**
         * Recreates the track if sample rate or channel count of the format differ.
         *
         * @param format the new audio format
         * @return true, if a new track was created
         */
        public boolean reconfigure(MediaFormat format) {
            synchronized (lock) {
                AudioTrack track = this.track;
                // switched is only returned when a replacement track was built and started; every
                // other path returns false, including a format that lacks the rate or channel key.
                boolean switched = true;
                if (track != null && format != null) {
                    int currentSampleRate = this.track.getSampleRate();
                    int currentChannelCount = this.track.getChannelCount();
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE) && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        // Example: a track created at 44100 Hz stereo whose decoder then reports
                        // 48000 Hz stereo fails this test on the rate, so the track is rebuilt at
                        // 48000 Hz.
                        if (currentSampleRate != sampleRate || currentChannelCount != channelCount) {
                            Logging.log(Logging.LogLevel.INFO, "NsxPlayer", "Switching audio format");
                            // The old track is paused and flushed before release, so PCM still
                            // queued at the old rate is discarded instead of played.
                            this.track.pause();
                            this.track.flush();
                            this.track.release();
                            this.track = null;
                            // Any channel count other than one maps to stereo, the same rule the
                            // worker uses when it first creates the track.
                            int channelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                            AudioTrack newTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    (int)(AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * 2.0),
                                    AudioTrack.MODE_STREAM);
                            this.track = newTrack;
                            if (newTrack != null) {
                                // The new track is started before returning, so the render thread
                                // keeps writing without a separate play() call.
                                newTrack.play();
                                return switched;
                            }
                        }
                    }
                }
                return false;
            }
        }

        /**
         * Writes PCM data to the track.
         *
         * @return the number of bytes written, or -1 without a track
         */
        public int write(byte[] data, int offset, int size) {
            AudioTrack track = this.track;
            // In MODE_STREAM this write blocks until the data is queued in the track, which paces
            // the audio render thread.
            return track != null ? track.write(data, offset, size) : -1;
        }
    }

    /**
     * A worker thread that reads raw data from the input stream and sends that data to the decoder.
     */
    private class PlayerThread extends Thread {

        /** Video decoder. */
        private MediaCodec videoDecoder = null;

        /** Audio decoder. */
        private MediaCodec audioDecoder = null;

        /** The video render thread. */
        private VideoRenderThread videoRenderThread = null;

        /** The audio render thread. */
        private AudioRenderThread audioRenderThread = null;

        /** Enable video playback. */
        private boolean videoPlayback = true;

        /** Enable audio playback. */
        private boolean audioPlayback = true;

        /** Indicates the thread to stop. */
        private boolean stopRequested = false;

        /** The video track format. */
        MediaFormat videoFormat = new MediaFormat();

        /** The audio track format. */
        MediaFormat audioFormat = new MediaFormat();

        /** Decoders configured and ready. */
        private boolean videoReady = false;
        /**
         * Each flag is set only once its decoder was both created and configured; the main loop
         * only pulls a track's packets while its flag is true.
         */
        private boolean audioReady = false;

        /** Input buffers. */
        ByteBuffer[] videoInputBuffers = null;
        /**
         * Fetched after the decoder starts and indexed by the slot number returned from
         * dequeueInputBuffer; setSurface refetches the video array after a rebuild.
         */
        ByteBuffer[] audioInputBuffers = null;

        /** Media data packets. */
        MediaData videoData = null;
        /**
         * Each MediaData holds one packet from the source; a nonzero datasize means a packet is
         * still waiting for a decoder input slot, and GetData is not called again for that track
         * until it is queued.
         */
        MediaData audioData = null;

        /** MetaData structure. */
        MetaData metaData = null;

        /** BasePts used for offset calculation for metadata timestamps. */
        private long basePts = 0;
        /**
         * basePts is taken from the first non-empty metadata packet whose pts is above zero; later
         * metadata delays are measured from it.
         */
        private boolean basePtsPending = true;

        /** Decoder MediaCodec locks. */
        private ReentrantLock videoLock = null;
        private ReentrantLock audioLock = null;
        /**
         * videoLock guards videoDecoder against the main loop feeding it while setSurface replaces
         * it or seek and resume flush it; audioLock guards feeding and releasing the audio
         * decoder; metadataLock guards the MetaData read.
         */
        private ReentrantLock metadataLock = null;

        /** The Android AudioTrack associated with the audio decoder. */
        private AudioOutput audioOutput;

        /** Data source */
        private RTMPSource source = null;

        private int connectAttempts = 0;

        /** The output surface. */
        private Surface surface;

        /** The player settings. */
        private PlayerSettings settings;

        /**
         * Instantiates a new player thread.
         *
         * @param surface the surface
         * @param settings the player settings
         */
        public PlayerThread(Surface surface, PlayerSettings settings) {
            if (surface != null) {
                this.surface = surface;
            } else {
                this.surface = null;
            }

            this.settings = settings;

            videoLock = new ReentrantLock();
            audioLock = new ReentrantLock();
            metadataLock = new ReentrantLock();
            videoFramesSinceReset = 0;

            videoData = new MediaData();
            // Both packet holders are initialised with 1024 * 1024; the format probe and every
            // later GetData reuse them.
            videoData.init(1024 * 1024);
            audioData = new MediaData();
            audioData.init(1024 * 1024);

            metaData = new MetaData();
            // The no-argument Handler binds to the Looper of the thread that constructs the
            // worker, so start() has to run on a thread that has one.
            handler = new Handler();
            lastReadTime = 0;
            // lastActivityTime is the outer player's field, shared with the render threads, which
            // refresh it for each decoded buffer.
            lastActivityTime = System.currentTimeMillis();

            // Read once per worker; a changed timeout in the settings only applies after the next
            // start().
            timeoutMs = settings.getTimeout();
            disconnected = false;
        }

        /**
         * canPause and canSeek stay false until the source reports them after track configuration.
         */
        private Boolean canPause = false;

        public Boolean getCanPause() {
            return canPause;
        }

        private Boolean canSeek = false;

        /**
         * Checks if is seekable.
         *
         * @return true, if is seekable
         */
        public Boolean canSeek() {
            return canSeek;
        }

        /** Cached last position. */
        private int cachedPosition = 0;

        /**
         * Retrieves the current position in ms
         *
         * @return int
         */
        public int getPosition() {
            // video timestamp
            if (videoRenderThread != null) {
                // cachedPosition keeps the last value when neither render thread exists, for
                // example between endless-mode passes or after the worker has cleaned up.
                cachedPosition = videoRenderThread.getLastTimestampMs();
            } else if (audioRenderThread != null) {
                // audio timestamp
                cachedPosition = audioRenderThread.getLastTimestampMs();
            }
            return cachedPosition;
        }

        /**
         * Start seek
         *
         * @param position
         * @return Boolean
         */
        public Boolean seek(int position) {
            // paused here is the worker's own flag, which shadows the outer one, while seeking is
            // the outer player's; a second seek during a running one is refused.
            if (!canSeek() || seeking || paused) {
                return false;
            } else if (source != null) {
                Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "SeekTo: " + position + " ms");
                // Stopping data intake and pausing both render threads before the background seek
                // keeps old packets out of the decoders that are about to be flushed.
                pause();
                if (videoRenderThread != null) {
                    videoRenderThread.pause();
                }

                if (audioRenderThread != null) {
                    audioRenderThread.pause();
                }

                seeking = true;
                state = PlayerState.SEEKING;
                dispatchEvent(0, 9);

                // The source seek, decoder flushes and render restart run on an AsyncTask, off the
                // calling thread.
                new Seek().execute(position);

                try {
                    // The caller sleeps 250 ms after launching the task and then returns true,
                    // whether or not the seek has finished by then.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return true;
            }

            return false;
        }

        /**
         * The Class Seek is used to perform video and audio seek at the nsx player
         */
        public class Seek extends AsyncTask<Integer, Void, Boolean> {
            @Override
            protected Boolean doInBackground(Integer... args) {
                int position = args[0];
                if (source != null) {
                    // rc from the source seek only decides the task's result; decoders are flushed
                    // and rendering resumed even when it is nonzero.
                    int rc = source.Seek(position);

                    videoLock.lock();
                    try {
                        if (videoDecoder != null) {
                            try {
                                // Flushing discards the input and output the decoder still holds
                                // from before the seek position.
                                videoDecoder.flush();
                            } catch (IllegalStateException ise) {
                                Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(),
                                        "Wasn't able to flush video decoder",
                                        ise);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        videoLock.unlock();
                    }

                    if (audioDecoder != null) {
                        try {
                            audioDecoder.flush();
                        } catch (IllegalStateException ise) {
                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(),
                                    "Wasn't able to flush audio decoder",
                                    ise);
                        }
                    }

                    long ms = settings.getBufferTimeMs();
                    // Example: with a 500 ms buffer time audio is due from now + 500 and video
                    // from now + 650, both against a latency offset equal to the seek position.
                    long base_ts = System.currentTimeMillis() + ms;
                    setRenderDeadline(base_ts);
                    // The position is stored so that a later surface change starts its new video
                    // render thread with the same latency offset.
                    setPlaybackOffset(position);

                    if (videoRenderThread != null) {
                        videoRenderThread.resume(base_ts + (long)150, position);
                    }

                    if (audioRenderThread != null) {
                        audioRenderThread.resume(base_ts, position);
                    }

                    // Intake is re-enabled last, after both render threads have their new start
                    // times.
                    resumeProcessing();

                    if (rc == 0) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Release Method
         */
        public void releaseAll() {
            // In endless mode the source stays open for the next pass unless a disconnect was
            // seen; requestStop clears endless, so an explicit stop always closes it.
            if (!endless || disconnected) {
                closeSource();
            }
            releaseVideoDecoder();
            releaseAudioDecoder();
            releaseAudioOutput();

            clearBuffers();
        }

        /**
         * Close Method. Closes and releases the source and drops the reference.
         */
        public void closeSource() {
            if (source != null) {
                source.Close();
                source.Release();
                source = null;
            }
        }

        /**
         * Release Video Decoder.
         */
        public void releaseVideoDecoder() {
            videoLock.lock();

            try {
                if (videoDecoder != null) {
                    try {
                        // Stop and release failures are only logged, so the reference is always
                        // cleared and repeated calls find nothing left to release.
                        videoDecoder.stop();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop video decoder");
                    }

                    try {
                        videoDecoder.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release video decoder");
                    }

                    videoDecoder = null;
                }
            } finally {
                videoLock.unlock();
            }
        }

        /**
         * Release Audio Decoder.
         */
        public void releaseAudioDecoder() {
            audioLock.lock();

            try {
                if (audioDecoder != null) {
                    try {
                        audioDecoder.stop();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop audio decoder");
                    }

                    try {
                        audioDecoder.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release audio decoder");
                    }

                    audioDecoder = null;
                }
            } finally {
                audioLock.unlock();
            }
        }

        /**
         * Release Audio Output.
         */
        public void releaseAudioOutput() {
            // stop runs before release; releaseAll calls this only after both render threads were
            // joined.
            if (audioOutput != null) {
                audioOutput.stop();
                audioOutput.release();
                audioOutput = null;
            }
        }

        /**
         * Clear data Buffers.
         */
        public void clearBuffers() {
            if (videoData != null) {
                // A zero datasize is what the main loop reads as no pending packet; clearing the
                // buffer resets its position and limit for the next GetData.
                videoData.datasize = 0;
                if (videoData.buffer != null) {
                    ((Buffer) videoData.buffer).clear();
                }
            }

            if (audioData != null) {
                audioData.datasize = 0;
                if (audioData.buffer != null) {
                    ((Buffer) audioData.buffer).clear();
                }
            }
        }

        /**
         * Pause playback (server time).
         */
        public void pausePlayback() {
            // pause() stops the main loop from pulling packets before the source clock is paused
            // at the current rendered position.
            pause();
            int current = getPosition();

            // pause client time
            if (source != null) {
                source.PauseTime(current);
            }

            if (videoRenderThread != null) {
                videoRenderThread.pause();
            }

            if (audioRenderThread != null) {
                audioRenderThread.pause();
            }

            // The render threads switch the state back to STARTED only after resume clears their
            // waiting flags and a frame comes due.
            state = PlayerState.PAUSED;
            dispatchEvent(0, 10);

            // The stored position becomes the latency offset handed to the render threads on
            // resume, lining their clocks up with the timestamps that follow.
            setPlaybackOffset(current);

            Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Pause Time : " + current);
        }

        /**
         * Resume playback (client time at the pause position).
         */
        public void resumePlayback() {
            // Refreshing the activity time keeps the time spent paused from counting toward the
            // receive timeout in the main loop.
            long offset = getPlaybackOffset();
            lastActivityTime = System.currentTimeMillis();

            if (source != null) {
                source.UnpauseTime(offset);
            }

            videoLock.lock();
            try {
                if (videoDecoder != null) {
                    try {
                        // Decoders are flushed so frames queued before the pause are not shown
                        // against the new clock.
                        videoDecoder.flush();
                    } catch (IllegalStateException ise) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(),
                                "Wasn't able to flush video decoder",
                                ise);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                videoLock.unlock();
            }

            if (audioDecoder != null) {
                try {
                    audioDecoder.flush();
                } catch (IllegalStateException ise) {
                    Logging.log(Logging.LogLevel.WARN, PlayerThread.class.getCanonicalName(),
                            "Wasn't able to flush audio decoder",
                            ise);
                }
            }

            long ms = settings.getBufferTimeMs();
            long base_ts = System.currentTimeMillis() + ms;
            setRenderDeadline(base_ts);

            Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Resume: " + offset + " ms");

            // BUFFERING is only announced when a buffer time is set; with zero the state stays
            // PAUSED until a render thread moves it to STARTED.
            if (ms > 0) {
                state = PlayerState.BUFFERING;
                dispatchEvent(0, 4);
            }

            // Video keeps its extra 150 ms over audio, the same spacing used at start and after a
            // seek.
            if (videoRenderThread != null) {
                videoRenderThread.resume(base_ts + (long)150, offset);
            }

            if (audioRenderThread != null) {
                audioRenderThread.resume(base_ts, offset);
            }

            // Intake resumes only after both render threads have new start times.
            resumeProcessing();
        }

        /**
         * Counts frames queued since the last decoder reset; while it is zero the main loop drops
         * packets until a config packet or an I-frame arrives.
         */
        private long videoFramesSinceReset = 0;

        private Boolean paused = false;

        /**
         * Wall-clock time at which audio rendering is due to begin; setSurface adds 150 ms to it
         * to start a rebuilt video render thread.
         */
        private long renderDeadline = 0;

        /**
         * Only the main data loop reads this flag; each render thread has its own waiting flag set
         * through its pause().
         */
        public void pause() {
            paused = true;
        }

        private long playbackOffset = 0;

        public long getPlaybackOffset() {
            return playbackOffset;
        }

        public void setPlaybackOffset(long ms) {
            playbackOffset = ms;
        }

        public void resumeProcessing() {
            paused = false;
        }

        public long getRenderDeadline() {
            return renderDeadline;
        }

        public void setRenderDeadline(long timeMs) {
            renderDeadline = timeMs;
        }

        /** Timeout values (to detect RTMP disconnects). */
        private long lastReadTime;

        /** Handler. */
        private Handler handler;

        /** Timeout. */
        private long timeoutMs;

        /** Set true to restart playback in a loop (endless mode). */
        boolean endless;

        /** Set true to disable tracktimeout completely. */
        boolean trackTimeoutDisabled;

        /** Set after a disconnect has been detected. */
        boolean disconnected;

        /** The sample rate. */
        private int sampleRate = 44100;

        /** Media format parameters */
        private int channelCount = 2;

        /**
         * The video render thread releases decoded video output buffers to the surface
         * at their presentation time.
         */
        private class VideoRenderThread extends Thread {

            /** Video decoder. */
            private MediaCodec decoder = null;

            /** The thread stop flag. */
            private boolean stopRequested = false;

            /** False until the end of input ( notification from it's creator thread ). */
            private boolean endOfInput = false;

            /** First Point in time to determine the rendering timestamp. */
            private long startTime = 0;

            /** Last rendered presentation timestamp in ms. */
            private int lastTimestampMs = 0;

            /** Latency offset for buffering. */
            private long latencyOffset = 0;

            /** Pausing flag. */
            private Boolean waiting = false;

            /** Whether decoded frames are rendered to the surface. */
            private Boolean renderEnabled = true;

            /**
             * Instantiates a new video render thread.
             *
             * @param decoder the decoder
             */
            public VideoRenderThread(MediaCodec decoder) {
                this.decoder = decoder;
            }

            /**
             * Start playback.
             *
             * @param base the base for timestamp calculation
             */
            public void startPlayback(long base) {
                // startTime is the wall-clock instant that maps to a presentation time equal to
                // the latency offset; Thread.start() allows this to be called once per thread.
                startTime = base;

                this.start();
            }

            /**
             * Sets the latency offset of the seek target time
             *
             * @param ms the offset in ms
             */
            public void setLatencyOffset(long ms) {
                latencyOffset = ms;
            }

            @Override
            public void run() {
                ByteBuffer[] outputBuffers;

                // The array form of output buffers is refreshed whenever the decoder reports
                // INFO_OUTPUT_BUFFERS_CHANGED.
                outputBuffers = decoder.getOutputBuffers();

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                int outputBufIndex = -1;

                while (!stopRequested && !Thread.interrupted()) {
                    try {
                        // The timeout is given in microseconds, so each poll waits at most 1 ms.
                        outputBufIndex = decoder.dequeueOutputBuffer(info, 1000);
                    } catch (IllegalStateException ise) {
                        Logging.log(Logging.LogLevel.WARN, VideoRenderThread.class.getCanonicalName(),
                                "Wasn't able to dequeue output buffer",
                                ise);
                        // -1 equals MediaCodec.INFO_TRY_AGAIN_LATER, so a failed dequeue is
                        // handled like an empty poll and ends the thread once end of input was
                        // signalled.
                        outputBufIndex = -1;
                    }

                    // Any value other than the three INFO codes is treated as the index of a
                    // decoded output buffer.
                    if (outputBufIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                            && outputBufIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                            && outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // Each decoded frame refreshes the shared activity time that the worker's
                        // receive timeout compares against.
                        lastActivityTime = System.currentTimeMillis();
                        ByteBuffer buffer = outputBuffers[outputBufIndex];

                        // A frame is released once its pts in ms is no longer above the time
                        // elapsed since startTime plus latencyOffset minus frameDelay; example: a
                        // 500 ms buffer time sets startTime to start + 650, and with frameDelay 40
                        // pts 0 is released 690 ms after start and pts 40 at 730 ms.
                        Logging.log(Logging.LogLevel.WARN, "RenderThreadVideo","Output Video:  " + info.presentationTimeUs / 1000);

                        // timestamp for GUI
                        lastTimestampMs = (int)(info.presentationTimeUs / 1000);

                        // presentation time is in us, e.g. 792000, but difference is in ms
                        while (!stopRequested && !waiting
                                && info.presentationTimeUs / 1000 > System.currentTimeMillis() - startTime + latencyOffset - frameDelay) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        // While paused or without a surface the buffer is still released, only not
                        // rendered, so the decoder does not run out of output slots.
                        try {
                            // The first frame output after a seek, resume or initial buffering
                            // moves the state to STARTED and clears seeking; the audio thread does
                            // the same, so whichever outputs first dispatches the event.
                            if (!waiting && (state.equals(PlayerState.SEEKING) || state.equals(PlayerState.BUFFERING)
                                    || state.equals(PlayerState.PAUSED))) {
                                state = PlayerState.STARTED;
                                dispatchEvent(0, 0);
                                seeking = false;
                            }

                            // Render the picture if render enabled and not waiting
                            // (else just use queue buffer and notify)
                            decoder.releaseOutputBuffer(outputBufIndex, renderEnabled && !waiting);

                        } catch (IllegalStateException ise) {
                            Logging.log(Logging.LogLevel.WARN, VideoRenderThread.class.getCanonicalName(),
                                    "Wasn't able to release output buffer",
                                    ise);
                        }

                    } else {
                        switch (outputBufIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "INFO_OUTPUT_BUFFERS_CHANGED");
                                // Buffer indices returned after this point refer to the new array.
                                outputBuffers = decoder.getOutputBuffers();
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                // A video format change needs no action here because the decoder
                                // renders straight to the surface.
                                Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "New format " + decoder.getOutputFormat());
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                // End of input is signalled only when no end-of-stream buffer
                                // could be queued; the first empty poll then ends the thread.
                                if (endOfInput) {
                                    stopRequested = true;
                                }
                                break;
                        }
                    }

                    // check for suspend thread signal
                    while (!stopRequested && waiting) {
                        // While paused the thread sleeps in 10 ms steps; resume() or requestStop()
                        // ends the wait.
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // All decoded frames have been rendered, we can stop playing now
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // The only video input queued with this flag is the empty buffer from
                        // queueVideoEndOfStream, so this ends the thread once everything before it
                        // has been drained.
                        Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        break;
                    }
                }
            }

            /**
             * Request to stop thread
             */
            public void requestStop() {
                // Checked at the top of each pass and inside both wait loops, so a stop takes
                // effect within about one poll or sleep step.
                this.stopRequested = true;
            }

            /**
             * Signals if there will be no more data render till EOS
             */
            public void signalEndOfInput() {
                this.endOfInput = true;
            }

            /**
             * Sets the pause flag.
             */
            public void pause() {
                // Makes the loop release frames unrendered and then hold until resume() supplies a
                // new clock.
                waiting = true;
            }

            /**
             * Gets the last timestamp ms.
             *
             * @return the last timestamp ms
             */
            public int getLastTimestampMs() {
                return lastTimestampMs;
            }

            /**
             * Resume the playback from paused state.
             *
             * @param base the base
             * @param latencyOffset
             */
            public void resume(long base, long latencyOffset) {
                // A new base and offset re-anchor the clock: after a seek to 30000 ms, the frame
                // with pts 30000 becomes due at base plus frameDelay.
                startTime = base;
                this.latencyOffset = latencyOffset;
                waiting = false;
            }

            /**
             * Sets the render enabled flag.
             *
             * @param renderEnabled the new render enabled flag
             */
            public void setRenderEnabled(boolean renderEnabled) {
                this.renderEnabled = renderEnabled;
            }
        }

        /**
         * The Class AudioRenderThread. Writes decoded audio to the audio output at its
         * presentation time.
         */
        private class AudioRenderThread extends Thread {

            /** Audio decoder. */
            private MediaCodec decoder = null;

            /** The audio output. */
            private AudioOutput audioOutput = null;

            /** Thread stop flag. */
            private boolean stopRequested = false;

            /** False until the end of input is signalled. */
            private boolean endOfInput = false;

            /** First Point in time to determine the rendering timestamp. */
            private long startTime = 0;

            /** Latency offset for buffering. */
            private long latencyOffset = 0;

            /** Pausing flag. */
            private Boolean waiting = false;

            /** Last rendered presentation timestamp in ms. */
            private int lastTimestampMs = 0;

            /**
             * Instantiates a new audio render thread.
             *
             * @param decoder the decoder
             * @param audioOutput
             */
            public AudioRenderThread(MediaCodec decoder, AudioOutput audioOutput) {
                this.decoder = decoder;
                this.audioOutput = audioOutput;
            }

            /**
             * Start rendering process.
             *
             * @param base the base for timestamp calculation
             */
            public void startPlayback(long base) {
                // Audio is anchored at the render deadline itself, 150 ms earlier than the video
                // thread is.
                startTime = base;
                this.start();
            }

            @Override
            public void run() {
                ByteBuffer[] outputBuffers;

                outputBuffers = decoder.getOutputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                int outputBufIndex = -1;

                while (!stopRequested && !Thread.interrupted()) {

                    // fetch a decoded buffer, waiting up to 1 ms
                    try {
                        outputBufIndex = decoder.dequeueOutputBuffer(info, 1000);
                    } catch (IllegalStateException ise) {
                        Logging.log(Logging.LogLevel.WARN, AudioRenderThread.class.getCanonicalName(),
                                "Wasn't able to dequeue output buffer",
                                ise);
                        outputBufIndex = -1;
                    }

                    if (outputBufIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                            && outputBufIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                            && outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        lastActivityTime = System.currentTimeMillis();
                        ByteBuffer buffer = outputBuffers[outputBufIndex];

                        Logging.log(Logging.LogLevel.WARN, "RenderThreadAudio", "Output Audio: " + info.presentationTimeUs / 1000);

                        // timestamp for GUI
                        lastTimestampMs = (int)(info.presentationTimeUs / 1000);
                        // Unlike video, the PCM is copied out and written to the audio output
                        // before the due-time wait, so that wait only delays the next dequeue.
                        int datasize = info.size;
                        byte[] buff = new byte[datasize];
                        buffer.get(buff);
                        ((Buffer) buffer).clear();
                        if (datasize > 0) {
                            audioOutput.write(buff, 0, datasize);
                        }
                        // Due once the pts in ms is no longer above the elapsed time since
                        // startTime minus frameDelay plus latencyOffset; example: a 500 ms buffer
                        // time and frameDelay 40 make pts 0 due 540 ms after start, 150 ms ahead
                        // of the video frame with the same pts.
                        while (!stopRequested && !waiting
                                && info.presentationTimeUs / 1000 > System.currentTimeMillis() - startTime - frameDelay + latencyOffset) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        try {
                            // Same transition to STARTED as in the video thread.
                            if (!waiting && (state.equals(PlayerState.SEEKING) || state.equals(PlayerState.BUFFERING)
                                    || state.equals(PlayerState.PAUSED))) {
                                state = PlayerState.STARTED;
                                dispatchEvent(0, 0);
                                seeking = false;
                            }
                            // Audio buffers are never rendered by the codec; releasing returns the
                            // slot once its data has been copied.
                            decoder.releaseOutputBuffer(outputBufIndex, false);
                        } catch (IllegalStateException ise) {
                            Logging.log(Logging.LogLevel.WARN, AudioRenderThread.class.getCanonicalName(),
                                    "Wasn't able to release output buffer",
                                    ise);
                        }

                    } else {
                        switch (outputBufIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                Logging.log(Logging.LogLevel.DEBUG, "RenderThreadAudio", "INFO_OUTPUT_BUFFERS_CHANGED");
                                outputBuffers = decoder.getOutputBuffers();
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                // A changed rate or channel count rebuilds the AudioTrack inside
                                // the same AudioOutput, which stays shared with the worker.
                                MediaFormat newFormat = decoder.getOutputFormat();
                                Logging.log(Logging.LogLevel.INFO, "RenderThreadAudio", "New audio format " + newFormat);
                                if (newFormat != null) {
                                    audioOutput.reconfigure(newFormat);
                                } else {
                                    Logging.log(Logging.LogLevel.ERROR, "RenderThreadAudio", "New audio format null");
                                }
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                // End of input is how this thread stops by itself at the end of
                                // data, since no end-of-stream buffer is queued to the audio
                                // decoder.
                                if (endOfInput) {
                                    stopRequested = true;
                                }
                                break;
                        }
                    }

                    // check for suspend thread signal
                    while (!stopRequested && waiting) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // check for EOF
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Logging.log(Logging.LogLevel.DEBUG, "RenderThreadAudio", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        break;
                    }
                }
            }

            /**
             * Request stop.
             */
            public void requestStop() {
                this.stopRequested = true;
            }

            /**
             * Signals if there will be no more data render till EOS
             */
            public void signalEndOfInput() {
                this.endOfInput = true;
            }

            /**
             * Sets the paused flag.
             */
            public void pause() {
                waiting = true;
            }

            /**
             * Gets the last timestamp ms.
             *
             * @return the last timestamp ms
             */
            public int getLastTimestampMs() {
                return lastTimestampMs;
            }

            /**
             * Resume the playback from paused state.
             *
             * @param base the base
             * @param latencyOffset
             */
            public void resume(long base, long latencyOffset) {
                startTime = base;
                this.latencyOffset = latencyOffset;
                waiting = false;
            }
        }

        /** Parse format/track information of a source track. */
        private int configureAudioDecoder() {
            int rc = -1;
            // GetTrackFormat fills audioFormat and places the codec config bytes in audioData; any
            // code other than zero leaves the decoder unset and the caller tries again on its next
            // pass.
            rc = source.GetTrackFormat(TrackType.TRACK_AUDIO.value(), audioFormat, audioData);

            if (rc == 0) {
                String audioMIME = audioFormat.getString(MediaFormat.KEY_MIME);
                // These values later size the AudioTrack that run() creates.
                sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                int datasize = audioData.datasize;
                if (datasize > 0) {
                    ByteBuffer buffer = ByteBuffer.allocate(datasize);

                    ((Buffer) buffer).clear();
                    // arrayOffset accounts for a buffer that starts inside a larger array, so
                    // exactly the datasize bytes of the config packet are copied.
                    int offset = audioData.buffer.arrayOffset();
                    buffer.put(audioData.buffer.array(), offset, audioData.datasize);
                    ((Buffer) buffer).rewind();

                    // csd-0 is the MediaCodec key for codec-specific data, handed to the decoder
                    // when it is configured.
                    audioFormat.setByteBuffer("csd-0", buffer);
                }

                try {
                    audioDecoder = MediaCodec.createDecoderByType(audioMIME);
                    audioDecoder.configure(audioFormat, null /* surface */, null, 0);
                    // rc reports only the format lookup, so the caller stops retrying once the
                    // format is found even if the decoder could not be created; audioReady tells
                    // the two cases apart.
                    audioReady = true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            return rc;
        }

        /** Parse format/track information of a source track. */
        private int configureVideoDecoder() {
            int rc = -1;
            // The track format lands in the worker's videoFormat, which setSurface reuses whenever
            // it rebuilds the decoder.
            rc = source.GetTrackFormat(TrackType.TRACK_VIDEO.value(), videoFormat, videoData);

            if (rc == 0) {
                String videoMIME = videoFormat.getString(MediaFormat.KEY_MIME);

                try {
                    videoDecoder = MediaCodec.createDecoderByType(videoMIME);
                    // The zero input size is stored in the shared format too, so a rebuilt decoder
                    // is configured with the same value.
                    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    // Output goes to the current surface, which may still be null if no surface
                    // has been created yet.
                    videoDecoder.configure(videoFormat, surface, null, 0);
                    videoReady = true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return rc;
        }

        /**
         * Sets the surface.
         *
         * @param surface the new surface
         */
        public void setSurface(Surface surface) {
            // Only the same non-null reference skips the rebuild; a change to or from null, or
            // between two surfaces, always rebuilds.
            if (this.surface == null || surface == null || this.surface != surface) // by comparing references
            {
                this.surface = surface;
                boolean wasRenderEnabled = false;

                // release old render thread and existing decoder
                if (this.videoRenderThread != null) {
                    if (surface == null) {
                        // wasRenderEnabled is false here, so a render thread losing its surface
                        // stops rendering before it is told to stop.
                        this.videoRenderThread.setRenderEnabled(wasRenderEnabled);
                    }
                    this.videoRenderThread.requestStop();
                    try {
                        // Joining before touching the decoder keeps the old render thread from
                        // dequeuing output of a decoder that is being stopped.
                        this.videoRenderThread.join();
                    } catch (InterruptedException ie) {
                        Logging.log(Logging.LogLevel.WARN, PlayerThread.class.getCanonicalName(),
                                "Wasn't able to join video render thread",
                                ie);
                    }

                    this.videoRenderThread = null;
                }

                // Clearing videoReady keeps the main loop from feeding video between releasing the
                // lock and the rebuild finishing.
                videoReady = false;

                videoLock.lock();

                try {
                    // Zeroing the counter and any pending packet makes the main loop wait for a
                    // config packet or I-frame before feeding the new decoder.
                    videoFramesSinceReset = 0;

                    if (videoData != null) {
                        videoData.datasize = 0;
                        if (videoData.buffer != null) {
                            ((Buffer) videoData.buffer).clear();
                        }
                    }

                    if (videoDecoder != null) {
                        try {
                            videoDecoder.stop();
                        } catch (IllegalStateException ise) {
                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(),
                                    "Wasn't able to stop video decoder",
                                    ise);
                        }

                        if (videoDecoder != null) {
                            videoDecoder.release();
                        }

                        videoDecoder = null;
                    }
                } finally {
                    videoLock.unlock();
                }

                // When no MIME has been stored yet there is nothing to rebuild, and the video
                // decoder stays released.
                String videoMIME = this.videoFormat.getString(MediaFormat.KEY_MIME);
                if (videoMIME != null && !videoMIME.isEmpty()) {
                    try {
                        this.videoDecoder = MediaCodec.createDecoderByType(videoMIME);
                        this.videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                        if (this.videoDecoder != null) {
                            this.videoDecoder.configure(this.videoFormat, this.surface, null, 0);
                            this.videoDecoder.start();

                            this.videoInputBuffers = this.videoDecoder.getInputBuffers();

                            this.videoRenderThread = new VideoRenderThread(this.videoDecoder);
                            if (this.videoRenderThread != null) {
                                // A paused worker starts the new render thread already waiting, so
                                // it holds until resumePlayback.
                                if (paused) {
                                    this.videoRenderThread.pause();
                                }

                                this.videoRenderThread.setLatencyOffset(getPlaybackOffset());
                                this.videoRenderThread.setRenderEnabled(this.surface != null);
                                // The new thread uses the stored render deadline and playback
                                // offset, the same clock values the last start, seek or resume
                                // set.
                                this.videoRenderThread.startPlayback(getRenderDeadline() + (long)150);
                            }

                            // video decoder is ready
                            videoReady = true;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } else {
                Logging.log(Logging.LogLevel.INFO, "PlayerThread", "setSurface: Ignored due to same reference - Resize assumed");
            }
        }

        /**
         * Sets the stop requested flag.
         *
         * @param stopRequested the new stop requested flag
         */
        private void setStopRequested(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }

        /**
         * Requests the thread to stop. <br>
         * The caller should join the thread afterwards.
         */
        public void requestStop() {
            // Clearing endless and the track-timeout override makes run() leave both its configure
            // loop and its do-while after this pass.
            setStopRequested(true);
            endless = false;
            trackTimeoutDisabled = false;
        }

        /**
         * Queues an end-of-stream buffer into the video decoder.
         *
         * @return true, if the buffer was queued
         */
        private boolean queueVideoEndOfStream() {
            videoLock.lock();
            try {
                if (videoDecoder != null) {
                    // Waits up to 1 ms for a free input slot; returning false sends the caller to
                    // signalEndOfInput instead.
                    int inIndex = videoDecoder.dequeueInputBuffer(1000);
                    if (inIndex >= 0) {
                        // An empty buffer carrying the end-of-stream flag; the video render thread
                        // breaks out when it sees the flag on its output.
                        videoDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        return true;
                    }
                }
            } catch (IllegalStateException ise) {
                Logging.log(Logging.LogLevel.WARN, PlayerThread.class.getCanonicalName(),
                        "Wasn't able to queue end of stream",
                        ise);
            } finally {
                videoLock.unlock();
            }
            return false;
        }

        /**
         * Thread run method
         */
        @Override
        public void run() {

            // Reset flag
            setStopRequested(false);
            paused = false;
            videoFramesSinceReset = 0;

            videoReady = false;
            audioReady = false;

            disconnected = false;

            // Defaults used until configureAudioDecoder reads the track's own values.
            sampleRate = 44100;
            channelCount = 2;

            endless = settings.getEndlessMode();
            // A track timeout of zero or less disables the limit, so the configure loop waits
            // until each enabled track is configured or a stop is requested.
            trackTimeoutDisabled = (0 >= settings.getTrackTimeout());

            // round the track timeout up to a multiple of 100 ms
            if (0 < (settings.getTrackTimeout() % 100)) {
                // Example: 250 ms becomes 250 + (100 - 50) = 300 ms, giving three 100 ms configure
                // attempts; the rounded value is written back into the shared settings.
                settings.setTrackTimeout(settings.getTrackTimeout() + (100 - (settings.getTrackTimeout() % 100)));
            }

            int rcCloseCount = (int)(settings.getTrackTimeout() / 100); // attempts in 100 ms steps
            // At least one attempt is made, even when the timeout was disabled or negative.
            if (rcCloseCount < 1) {
                rcCloseCount = 1;
            }

            do // Loop execution in endless mode.
            {
                // In endless mode a source left open by releaseAll is reused; otherwise a new one
                // is created on each pass.
                if (source == null) {
                    int rc = 0;

                    source = new RTMPSource();
                    // This local LogSettings shadows the worker's settings field, which is why the
                    // license is read through this.settings.
                    Logging.LogSettings settings = NsxPlayer.this.logSettings;
                    if (settings != null) {
                        rc = source.Create(this.settings.getLicense(), settings.getLogPath() + settings.getLogFileName(),
                                settings.getNativeLogLevel(), settings.getLogEnabled());
                    } else {
                        rc = source.Create(this.settings.getLicense(), "" /* no path init log */, 0 /* none */, 0 /* disabled */);
                    }

                    if (rc != 0) {
                        dispatchEvent(3, rc);
                        Logging.log(Logging.LogLevel.ERROR, "PlayerThread",
                                "RTMPSource Init failed with code: " + rc + " - "
                                        + NsxResults.GetDescription(rc));
                        requestStop();// Failed to create the source
                    }
                }

                // The certificate list is copied into an array for the native Init call.
                String[] certArray = new String[this.settings.getCertificates().size()];
                for (int z = 0; z < this.settings.getCertificates().size(); z++) {
                    certArray[z] = this.settings.getCertificates().get(z);
                }
                // settings refers to the PlayerSettings field again here, because the LogSettings
                // local belongs to the block above.
                int rc = source.Init(this.settings.getUrl(), this.settings.getStreamname(), true, true, settings.getAuthUsername(),
                        settings.getAuthPassword(),
                        settings.verifyCertificate() ? 1 : 0, certArray);
                if (rc != 0) {
                    dispatchEvent(3, rc);
                    Logging.log(Logging.LogLevel.ERROR, "PlayerThread",
                            "RTMPSource Init failed with code: " + rc + " - "
                                    + NsxResults.GetDescription(rc));
                    // requestStop makes the configure and data loops skip, but the pass still runs
                    // through the no-track branch, cleanup and releaseAll.
                    requestStop();// Failed to open the source
                }

                // playback options
                videoPlayback = settings.getVideoPlayback();
                audioPlayback = settings.getAudioPlayback();
                // These stay true until the matching track is configured and keep the configure
                // loop going.
                boolean videoPlaybackReady = videoPlayback;
                boolean audioPlaybackReady = audioPlayback;

                videoReady = false;
                audioReady = false;

                int playbackCloseCount = 0; // for timeouts
                // rcA and rcV start at 8; a disabled track keeps that value, and the check after
                // the loop treats both still being 8 as no configured track.
                int rcA = 8;
                int rcV = 8;

                // Example: with a 300 ms track timeout the loop makes at most three passes about
                // 100 ms apart, leaving early once each enabled track has been configured; a track
                // whose rc is already 0 is not asked again.
                while (playbackCloseCount < rcCloseCount && (videoPlaybackReady || audioPlaybackReady) && !stopRequested) {
                    if (!trackTimeoutDisabled) {
                        playbackCloseCount++;
                    }

                    // if video ready - handle format and send event
                    if (videoPlayback && rcV != 0) {
                        rcV = configureVideoDecoder();
                        if (rcV == 0) {
                            videoPlaybackReady = false;
                        }
                    }

                    if (audioPlayback && rcA != 0) {
                        rcA = configureAudioDecoder();
                        if (rcA == 0) {
                            audioPlaybackReady = false;
                        }
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }

                if (stopRequested) {
                    videoReady = false;
                    audioReady = false;
                }

                if (rcA == 8 && rcV == 8) {
                    // no track could be configured
                    if (endless) {
                        // continue in a do-while jumps to the while (endless) test, so releaseAll
                        // is skipped, the source stays open and configuration starts over.
                        continue;
                    }
                    state = PlayerState.STOPPED;
                    dispatchEvent(0, 6);
                    setStopRequested(true);
                } else {
                    // Duration and the seek and pause capabilities are read only after at least
                    // one track answered.
                    duration = source.GetDuration();

                    canSeek = (0 == source.CanSeek());
                    canPause = (0 == source.CanPause());

                    if (videoReady) {
                        // Publishing the worker's formats lets getVideoFormat and getAudioFormat
                        // report them; each event follows so listeners can read the format at
                        // once.
                        NsxPlayer.this.videoFormat = videoFormat;
                        Logging.log(Logging.LogLevel.INFO, "PlayerThread", "Video Format : " + NsxPlayer.this.videoFormat);
                        dispatchEvent(0, 7);
                    }

                    if (audioReady) {
                        NsxPlayer.this.audioFormat = audioFormat;
                        Logging.log(Logging.LogLevel.INFO, "PlayerThread", "Audio Format : " + NsxPlayer.this.audioFormat);
                        dispatchEvent(0, 8);
                    }
                }

                // Start the video decoder after the format was parsed
                if (videoReady) {
                    // The decoder is started only now, after configure, and its input buffers are
                    // fetched for the main loop.
                    videoDecoder.start();

                    try {
                        videoInputBuffers = videoDecoder.getInputBuffers();
                    } catch (IllegalStateException ise) {
                        Logging.log(Logging.LogLevel.WARN, PlayerThread.class.getCanonicalName(),
                                "Wasn't able to get input buffer",
                                ise);
                    }

                    // The render thread is created here but started below, once the render
                    // deadline is known.
                    videoRenderThread = new VideoRenderThread(videoDecoder);

                }
                if (audioReady) {
                    int channelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                    // Twice the platform minimum for 16-bit PCM at the stream's rate and channel
                    // layout; reconfigure uses the same rule when the format changes.
                    int audioBufferSize = (int)(minBufferSize * 2.0); // Double the min buffer size

                    Logging.log(Logging.LogLevel.DEBUG,"PlayerThread",
                            "Min Audio Buffer Size SampleRate * ChannelCount * 2 (PCM 16 Bit) * 2: " + sampleRate + " * " + channelCount + " * 4 = "
                                    + audioBufferSize + "byte => 200 ms Buffer");
                    audioOutput = new AudioOutput(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                            audioBufferSize,
                            AudioTrack.MODE_STREAM);
                    // The track starts playing before any PCM arrives; the audio render thread
                    // writes into it as buffers are decoded.
                    audioOutput.play();

                    audioDecoder.start();

                    try {
                        audioInputBuffers = audioDecoder.getInputBuffers();
                    } catch (IllegalStateException ise) {
                        Logging.log(Logging.LogLevel.WARN, PlayerThread.class.getCanonicalName(),
                                "Wasn't able to get intput buffer",
                                ise);
                    }

                    audioRenderThread = new AudioRenderThread(audioDecoder, audioOutput);
                }

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                long ms = settings.getBufferTimeMs();
                long base_ts = System.currentTimeMillis() + ms;
                // Both render clocks hang off this deadline: audio starts at now plus the buffer
                // time, video 150 ms later.
                setRenderDeadline(base_ts);

                // start or resume the render threads
                if (videoReady && videoRenderThread != null) {
                    // A video thread that is already running is re-anchored through resume with a
                    // zero offset instead of being started a second time.
                    if (!videoRenderThread.isAlive()) {
                        videoRenderThread.startPlayback(base_ts + (long)150);
                    } else {
                        videoRenderThread.resume(base_ts + (long)150, 0);
                    }
                }

                if (audioReady && audioRenderThread != null) {
                    audioRenderThread.startPlayback(base_ts);
                }

                ((Buffer) audioData.buffer).clear();
                // Leftovers from format probing are discarded so the first GetData fills an empty
                // packet.
                audioData.datasize = 0;

                ((Buffer) videoData.buffer).clear();
                videoData.datasize = 0;

                // set when playback ended or failed; ends the loop and lets the render threads drain
                boolean skipGetData = false;
                // profile holds the byte read after the last type 7 unit found by the
                // frame-dropping scan and carries across packets.
                byte profile = 0;

                // Main media data / metadata loop
                while (!stopRequested && !Thread.interrupted()) {

                    // Stamp for the receive-timeout check at the end of this pass.
                    lastReadTime = System.currentTimeMillis();

                    // While paused the loop still polls metadata, but it discards pending packets
                    // and skips GetData.
                    boolean wasPaused = paused;
                    if (wasPaused) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!skipGetData) {
                        metadataLock.lock();

                        try {
                            source.GetMetaData(metaData);

                            String newMetadata = metaData.metaData;
                            long pts = metaData.pts;

                            if (metadata != newMetadata) {
                                metadata = newMetadata;

                                if (!metadata.isEmpty()) {
                                    // set BasePts on first metadataPacket, if it is not zero
                                    if (basePtsPending && pts > 0) {
                                        basePtsPending = false;
                                        basePts = pts;
                                    }

                                    // Example: basePts 5000, a metadata pts of 12000 and a
                                    // position of 6000 give diff 7000 and offset 1000, so
                                    // listeners run about 1000 ms later; the base packet itself or
                                    // a negative offset gets no delay.
                                    long diff = pts - basePts;
                                    long offset = diff - getPosition();
                                    long delay = 0;

                                    if (diff == 0 || offset < 0) {
                                        delay = 0;
                                    } else {
                                        delay = offset;
                                    }

                                    final JSONObject json;
                                    try {
                                        json = new JSONObject(metadata);
                                        // Listeners always run on the main thread, and the list is
                                        // iterated when the runnable fires, not when it is posted.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (Iterator<IMetadataListener> iterator = metadataListeners.iterator(); iterator
                                                        .hasNext();) {
                                                    IMetadataListener listener = iterator.next();
                                                    listener.onMetadata(json);
                                                }
                                            }
                                        }, (long)delay);
                                    } catch (JSONException e) {
                                        // Metadata that does not parse as a JSON object is printed
                                        // and skipped, yet it is still kept as the latest value.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } finally {
                            metadataLock.unlock();
                        }

                        videoLock.lock();
                        try {
                            // Request a Video MediaData packet from the RTMP source
                            if (videoReady) {
                                // A packet still held when the pause began is dropped rather than
                                // decoded after resume.
                                if (wasPaused) {
                                    videoData.datasize = 0;
                                }

                                boolean dataPending = (videoData.datasize > 0);
                                if (!dataPending && !wasPaused) {
                                    // Codes other than 0, 206, 207 and 10 fall through with no
                                    // packet, and the next pass asks again.
                                    rc = source.GetData(TrackType.TRACK_VIDEO.value(), videoData);
                                    if (rc == 0) {
                                        // Video
                                        dataPending = (videoData.datasize > 0);
                                        // On the first pass the packet's dts is recorded as the
                                        // track's first timestamp and its pts and dts become zero;
                                        // later packets subtract the common offset.
                                        if (awaitingFirstTimestamp) {
                                            firstVideoTimestamp = videoData.dts;
                                            videoData.pts = 0;
                                            videoData.dts = 0;
                                        } else {
                                            videoData.pts -= timestampOffset; // adjust pts
                                            videoData.dts -= timestampOffset; // adjust dts
                                        }
                                        if (diffPending) {
                                            diffPending = false;
                                            // Example: a first video dts of 1000 and a first audio
                                            // dts of 980 give offset 980; a second video dts of
                                            // 1040 becomes 60, which is stored as frameDelay.
                                            frameDelay = videoData.dts;
                                            Logging.log(Logging.LogLevel.DEBUG,"PlayerThread",
                                                    "Diff between 1 and 2 video frame : " + frameDelay);
                                            // Clearing dataPending only postpones this packet by
                                            // one pass: datasize stays nonzero, so the next pass
                                            // queues it without a new GetData.
                                            dataPending = false;
                                        }
                                    } else if (206 == rc) {
                                        // This code ends playback as STOPPED and stops further
                                        // reads; the render threads are then left to drain what
                                        // was decoded.
                                        state = PlayerState.STOPPED;
                                        dispatchEvent(0, 6);
                                        Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                "RTMPSource GetData failed with code: "
                                                        + rc + " - " + NsxResults.GetDescription(rc));
                                        skipGetData = true;
                                    } else if (207 == rc) {
                                        // During a seek this code is ignored and reading
                                        // continues; otherwise the source's AV config is cleared,
                                        // completion is reported once and reading stops.
                                        if (!seeking) {
                                            source.ClearAVConfig();
                                            if (!state.equals(PlayerState.PLAYBACKCOMPLETED)) {
                                                dispatchEvent(0, 5);
                                            }
                                            state = PlayerState.PLAYBACKCOMPLETED;
                                            Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                    "RTMPSource GetData failed with code: "
                                                            + rc + " - " + NsxResults.GetDescription(rc));
                                            skipGetData = true;
                                        }
                                    } else if (10 == rc) {
                                        // Only the first occurrence reports and marks the
                                        // disconnect; the flag also makes releaseAll close the
                                        // source even in endless mode.
                                        if (!disconnected) {
                                            state = PlayerState.STOPPED;
                                            dispatchEvent(0, 2);
                                            Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                    "RTMPSource GetData failed with code: "
                                                            + rc + " - " + NsxResults.GetDescription(rc));
                                            disconnected = true;
                                            skipGetData = true;
                                        }
                                        // else keep waiting
                                    }
                                } // already pending packet

                                try {
                                    // Frame dropping scans the packet for Annex B start codes and
                                    // classifies the first NAL unit whose type it handles.
                                    if (getFrameDroppingMode() != FrameDroppingMode.DROP_NO_FRAMES) {
                                        if (dataPending && 4 < videoData.datasize) {
                                            int offset = videoData.buffer.arrayOffset();
                                            byte[] array = videoData.buffer.array();
                                            // The scan stops five bytes short of the end, so the
                                            // header byte at i + 3 and the byte read after a type
                                            // 7 header stay inside the packet.
                                            for (int i = offset; i < videoData.datasize + offset - 5; i++) {
                                                if ((array[i] == 0x00) && (array[i + 1] == 0x00) && (1 == array[i + 2])) {
                                                    byte nal = array[i + 3];
                                                    byte type = (byte)(nal & 0x1F);
                                                    // The low five bits of the header byte give the NAL
                                                    // unit type and the bits above them the reference
                                                    // indicator.
                                                    byte idc = (byte)((nal & ~0x1F) >> 5);

                                                    // stop searching
                                                    if ((7 == type || 8 == type) || 5 == type) {
                                                        // Types 5, 7 and 8 end the scan without dropping
                                                        // anything; for type 7 the byte after the header is
                                                        // kept as profile.
                                                        if (7 == type) {
                                                            i += 4;
                                                            profile = array[i];

                                                        }
                                                        break;
                                                    }

                                                    if (1 == type) {
                                                        // non-reference slice
                                                        if (idc == 0) {
                                                            // Because && binds tighter than ||, a type 1 unit
                                                            // with idc zero is dropped in
                                                            // DROP_ALL_UNREFERENCED_FRAMES mode, or in
                                                            // DROP_UNREFERENCED_P_FRAMES mode only when the
                                                            // stored profile byte is 66; dropping just zeroes
                                                            // datasize.
                                                            if (66 == profile && getFrameDroppingMode() == FrameDroppingMode.DROP_UNREFERENCED_P_FRAMES
                                                                    || getFrameDroppingMode() == FrameDroppingMode.DROP_ALL_UNREFERENCED_FRAMES) {
                                                                Logging.log(Logging.LogLevel.WARN,"PlayerThread",
                                                                        "Drop video data non reference: "
                                                                                + videoData.pts + " , " + videoData.datasize);
                                                                videoData.datasize = 0;
                                                            }
                                                        }

                                                        // Any type 1 unit ends the scan whether or not it
                                                        // was dropped; every other type is skipped and the
                                                        // search goes on.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception from the scan is only logged, and the packet is
                                    // then queued unchanged.
                                    Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                            "Failed to check frame type: " + videoData.pts + " , " + videoData.datasize);
                                }

                                if (dataPending && videoData.datasize > 0) {
                                    lastActivityTime = System.currentTimeMillis();

                                    // after a reset, drop frames until a config or I-frame arrives
                                    if (0 >= videoFramesSinceReset
                                            && !videoData.config && videoData.frameType != FrameType.FRAME_I) {
                                        Logging.log(Logging.LogLevel.WARN,"PlayerThread",
                                                "Drop video data after reset: " + videoData.pts + " , " + videoData.datasize);
                                        videoData.datasize = 0;
                                    } else {
                                        if (0 >= videoFramesSinceReset) {
                                            Logging.log(Logging.LogLevel.WARN,"PlayerThread",
                                                    "First video data after reset: " + videoData.pts + " , " + videoData.datasize);
                                        }

                                        int inIndex = -1;

                                        try {
                                            inIndex = videoDecoder.dequeueInputBuffer(1000);
                                        } catch (IllegalStateException ise) {
                                            Logging.log(Logging.LogLevel.WARN,getClass().getCanonicalName(),
                                                    "Wasn't able to dequeue input buffer",
                                                    ise);
                                            inIndex = -1;
                                        }
                                        // With no free input slot the packet stays pending in
                                        // videoData and the next pass retries it.
                                        if (inIndex >= 0) {
                                            ByteBuffer buffer = videoInputBuffers[inIndex];

                                            int offset = videoData.buffer.arrayOffset();
                                            byte[] array = videoData.buffer.array();

                                            // Send to inputbuffer
                                            ((Buffer) buffer).clear();
                                            buffer.put(array, offset, videoData.datasize);

                                            Logging.log(Logging.LogLevel.WARN,"PlayerThread",
                                                    "Input Video: " + videoData.pts + " , " + videoData.datasize);

                                            int flags = 0;
                                            try {
                                                // Packet timestamps are in ms and MediaCodec expects
                                                // microseconds, hence times 1000; the render threads
                                                // divide by 1000 again.
                                                videoDecoder.queueInputBuffer(inIndex, 0, videoData.datasize, videoData.pts * 1000, flags);
                                                // Counted only after a successful queue, so a failed
                                                // queue keeps the post-reset dropping rule in force.
                                                videoFramesSinceReset++;
                                            } catch (IllegalStateException ise) {
                                                Logging.log(Logging.LogLevel.WARN,getClass().getCanonicalName(),
                                                        "Wasn't able to queue input buffer",
                                                        ise);
                                            }

                                            // mark buffer as consumed
                                            videoData.datasize = 0;
                                        }
                                    }
                                }
                            } // trackvideo
                        } finally {
                            videoLock.unlock();
                        }
                        audioLock.lock();
                        try {
                            // Request a Audio MediaData packet from the RTMP source
                            if (audioReady) {
                                if (wasPaused) {
                                    audioData.datasize = 0;
                                }

                                boolean dataPending = (audioData.datasize > 0);
                                if (!dataPending && !wasPaused) {
                                    rc = source.GetData(TrackType.TRACK_AUDIO.value(), audioData);
                                    if (rc == 0) {
                                        // Audio
                                        dataPending = (audioData.datasize > 0);
                                        if (awaitingFirstTimestamp) {
                                            firstAudioTimestamp = audioData.dts;
                                            audioData.pts = 0;
                                            audioData.dts = 0;
                                        } else {
                                            audioData.pts -= timestampOffset; // adjust pts
                                            audioData.dts -= timestampOffset; // adjust dts
                                        }
                                    } else if (rc == 206) {
                                        state = PlayerState.STOPPED;
                                        if (!videoReady) // only signal if no video track reports it
                                        {
                                            dispatchEvent(0, 6);
                                        }
                                        Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                "RTMPSource GetData failed with code: "
                                                        + rc + " - " + NsxResults.GetDescription(rc));
                                        skipGetData = true;

                                    } else if (rc == 207) {
                                        // Unlike the video branch, this path does not clear the
                                        // source's AV config.
                                        if (!seeking)
                                        {
                                            if (!state.equals(PlayerState.PLAYBACKCOMPLETED)) {
                                                dispatchEvent(0, 5);
                                            }
                                            state = PlayerState.PLAYBACKCOMPLETED;
                                            Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                    "RTMPSource GetData failed with code: "
                                                            + rc + " - " + NsxResults.GetDescription(rc));
                                            skipGetData = true;
                                        }

                                    } else {
                                        if (rc == 10) {
                                            if (!disconnected) {
                                                state = PlayerState.STOPPED;
                                                dispatchEvent(0, 2);
                                                Logging.log(Logging.LogLevel.ERROR,"PlayerThread",
                                                        "RTMPSource GetData failed with code: "
                                                                + rc + " - " + NsxResults.GetDescription(rc));
                                                disconnected = true;
                                                skipGetData = true;
                                            }
                                            // else keep waiting
                                        }
                                    }
                                } // already pending packet

                                if (dataPending && audioData.datasize > 0) {
                                    lastActivityTime = System.currentTimeMillis();

                                    int inIndex = -1;

                                    try {
                                        inIndex = audioDecoder.dequeueInputBuffer(1000);
                                    } catch (IllegalStateException ise) {
                                        Logging.log(Logging.LogLevel.WARN,getClass().getCanonicalName(),
                                                "Wasn't able to dequeue input buffer",
                                                ise);
                                        inIndex = -1;
                                    }
                                    if (inIndex >= 0) {
                                        ByteBuffer buffer = audioInputBuffers[inIndex];

                                        // Send audio to decoder input buffer
                                        int offset = audioData.buffer.arrayOffset();
                                        byte[] array = audioData.buffer.array();
                                        ((Buffer) buffer).clear();
                                        buffer.put(array, offset + 0, audioData.datasize - 0);

                                        Logging.log(Logging.LogLevel.WARN,"PlayerThread",
                                                "Input Audio: " + audioData.pts + " , " + (audioData.datasize - 0));

                                        int flags = 0;

                                        try {
                                            audioDecoder.queueInputBuffer(inIndex, 0, audioData.datasize + 0, audioData.pts * 1000, flags);
                                        } catch (IllegalStateException ise) {
                                            Logging.log(Logging.LogLevel.WARN,getClass().getCanonicalName(),
                                                    "Wasn't able to queue input buffer",
                                                    ise);
                                        }

                                        // Consumed only when a slot was found; otherwise the
                                        // packet is retried on the next pass.
                                        audioData.datasize = 0;
                                    }
                                }
                            } // trackaudio
                        } finally {
                            audioLock.unlock();
                        }

                        // remember the first timestamp of all tracks as offset for relative time
                        if (awaitingFirstTimestamp) {
                            // Runs after the first pass through both tracks, so a track that
                            // delivered nothing by then keeps Long.MAX_VALUE and does not affect
                            // the minimum.
                            awaitingFirstTimestamp = false;

                            // diffPending makes the next video packet define frameDelay.
                            diffPending = true;

                            timestampOffset = Math.min(firstVideoTimestamp, firstAudioTimestamp);

                            Logging.log(Logging.LogLevel.INFO,"PlayerThread",
                                    "First Video timestamp: " + firstVideoTimestamp + " ms");

                            Logging.log(Logging.LogLevel.INFO,"PlayerThread",
                                    "First Audio timestamp: " + firstAudioTimestamp + " ms");
                            Logging.log(Logging.LogLevel.INFO,"PlayerThread","Timestamp offset: " + timestampOffset + " ms");
                        }

                        // seeking is reset to false by the render threads at the first rendered frame
                        if (lastReadTime - lastActivityTime > timeoutMs && !wasPaused && !skipGetData
                                && !seeking) {
                            // Example: with a 10000 ms timeout, more than 10 s without a packet to
                            // queue or a decoded frame stops playback; paused passes, seeks and a
                            // loop already ending are excluded.
                            state = PlayerState.STOPPED;
                            dispatchEvent(0, 12);
                            Logging.log(Logging.LogLevel.ERROR,"PlayerThread","RTMPSource GetData reveive timeout / disconnect: ");
                            skipGetData = true;
                        }
                    }

                    if (skipGetData) {
                        // The break comes after the whole pass, so a failure found on the video
                        // track still lets audio queue a packet in the same pass.
                        break;
                    }
                }

                // When the data loop ended on its own, the video decoder gets an end-of-stream
                // buffer (or its render thread end of input if none can be queued), and the
                // render threads keep draining decoded output until it is done. On an
                // explicit stop they are told to stop at once.
                if (videoRenderThread != null) {
                    if (skipGetData) {
                        if (!queueVideoEndOfStream()) {
                            videoRenderThread.signalEndOfInput();
                        }
                    } else {
                        videoRenderThread.requestStop();
                    }

                    try {
                        videoRenderThread.join();
                    } catch (InterruptedException ie) {
                        Logging.log(Logging.LogLevel.WARN,PlayerThread.class.getCanonicalName(),
                                "Wasn't able to join video render thread",
                                ie);
                    }

                    // Clearing the reference lets getPosition fall back to its cached value and
                    // lets the next endless pass create a fresh thread.
                    videoRenderThread = null;
                }

                if (audioRenderThread != null) {
                    if (skipGetData) {
                        // The audio thread gets only end of input, then keeps draining until its
                        // decoder has nothing more to output.
                        audioRenderThread.signalEndOfInput();
                    } else {
                        audioRenderThread.requestStop();
                    }

                    try {
                        audioRenderThread.join();
                    } catch (InterruptedException ie) {
                        Logging.log(Logging.LogLevel.WARN,PlayerThread.class.getCanonicalName(),
                                "Wasn't able to join audio render thread",
                                ie);
                    }

                    audioRenderThread = null;
                }

                // Decoders and the audio track are released on every pass; the source only when
                // endless mode is off or after a disconnect.
                releaseAll();

            } while (endless);
        }
    }

    /**
     * Read and written by the caller, the worker and both render threads; the threads assign it
     * directly instead of through setState.
     */
    private PlayerState state;

    private void setState(PlayerState state) {
        this.state = state;
    }

    /**
     * Listeners are called synchronously on the dispatching thread: the caller's thread for start,
     * stop, pause and seek, the worker or a render thread for the rest.
     */
    private void dispatchEvent(int eventType, int eventCode) {
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(new NsxEvent(eventType, eventCode), this);
        }
    }

}
