package net.lanvarel.nanoStream.settings;

/**
 * This class describes audio stream settings.
 */
public class AudioSettings {

    /**
     * These initializers are overwritten by every constructor. The no-argument constructor sets
     * stereo, 64000 bit/s and 44100 Hz.
     */
    private int channels = 0;
    private int bitrate = 0;
    private int samplerate = 0;

    /**
     * Creates audio settings object with default values.
     * Default values are:
     * channels = 2<br>
     * bitrate = 64000<br>
     * samplerate = 44100<br>
     */
    public AudioSettings()
    {
        channels = 2;
        bitrate = 64000;
        samplerate = 44100;
    }

    /**
     * Creates audio settings object with values provided by AudioSettings object.
     *
     * @param audioSettings settings where new audio settings object will be created with
     */
    public AudioSettings(AudioSettings audioSettings)
    {
        // Field-by-field copy; a null argument throws NullPointerException.
        channels = audioSettings.channels;
        bitrate = audioSettings.bitrate;
        samplerate = audioSettings.samplerate;
    }

    /**
     * Creates audio settings object with provided values.
     *
     * @param channelsCount number of audio channels
     * @param streamBitrate stream bitrate
     * @param streamSamplerate audio samplerate in Hertz
     */
    public AudioSettings(int channelsCount, int streamBitrate, int streamSamplerate)
    {
        // Values are stored as given, with no range checks.
        this.channels = channelsCount;
        this.bitrate = streamBitrate;
        this.samplerate = streamSamplerate;
    }

    /**
     * Returns the stream bitrate in bits per second.
     *
     * @return audio bitrate
     */
    public int getBitrate()
    {
        return bitrate;
    }

    /**
     * Returns audio stream channels count.
     *
     * @return number of audio channels
     */
    public int getChannels()
    {
        return channels;
    }

    /**
     * Returns the audio samplerate in Hertz.
     *
     * @return audio samplerate
     */
    public int getSamplerate()
    {
        return samplerate;
    }

    /**
     * Sets the bits per second for stream.
     *
     * @param streamBitrate audio bitrate to set
     */
    public void setBitrate(int streamBitrate)
    {
        this.bitrate = streamBitrate;
    }

    /**
     * Sets the number of audio channels.
     *
     * @param channelsCount count of audio channels
     */
    public void setChannels(int channelsCount)
    {
        this.channels = channelsCount;
    }

    /**
     * Sets the audio samplerate in Hertz.
     *
     * @param sampleRate the sampling rate
     */
    public void setSamplerate(int sampleRate)
    {
        this.samplerate = sampleRate;
    }

}
