package net.lanvarel.nanoStream.streamer.audioSource;

import java.nio.ByteBuffer;

/**
 * interface for audio sources
 */
public interface INsxAudioSource {


    /**
     * Implemented by the receiver of raw audio; the source calls it once per filled buffer.
     */
    interface IAudioBufferCallback {
        /**
         * the callback is called by the audio source when a new audio buffer is ready.
         *
         * @param buffer          buffer that holds raw audio data
         * @param size            the length of valid audio data within this buffer
         * @param presentationUs  timestamp associated with this buffer
         */
        void onAudioBuffer(ByteBuffer buffer, int size, long presentationUs);
    }

    interface IAudioLevelCallback {
        /**
         * @param percentage  audio level
         */
        void onAudioLevel(double percentage);
    }

    /**
     * Each constant carries its sample width in bytes.
     */
    enum AudioEncoding {
        ENCODING_PCM_16BIT(2);

        private int bytesPerSample;

        AudioEncoding(int bytesPerSample) {
            this.bytesPerSample = bytesPerSample;
        }

        /**
         * Returns bytes per sample, not an ordinal. For example, ENCODING_PCM_16BIT gives 2, so
         * one stereo frame is 2 * 2 = 4 bytes.
         */
        public int toInt() {
            return bytesPerSample;
        }

        @Override
        public String toString() {

            // check object against each encoding
            if (bytesPerSample == 2) return "PCM 16 bit";
            return "unknown";
        }
    }

    /**
     * holds information for an audio format (sample rate, channel count and encoding)
     */
    class NsxAudioFormat {
        private int samplerate;
        private int channelCount;
        private AudioEncoding encoding;

        public NsxAudioFormat(AudioEncoding encoding, int samplerate, int channelCount) {
            this.encoding = encoding;
            this.samplerate = samplerate;
            this.channelCount = channelCount;

        }

        public int getChannelCount() {
            return channelCount;
        }

        public AudioEncoding getEncoding() {
            return encoding;
        }

        public int getSamplerate() {
            return samplerate;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }

        public void setEncoding(AudioEncoding encoding) {
            this.encoding = encoding;
        }

        public void setSamplerate(int samplerate) {
            this.samplerate = samplerate;
        }

        /**
         * Throws NullPointerException when encoding is null.
         */
        @Override
        public String toString() {
            return "Samplerate: " + samplerate + " Channle count: " + channelCount + " Encoding: " + encoding.toString();
        }
    }
}
