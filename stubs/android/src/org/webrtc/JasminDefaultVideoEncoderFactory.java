// Stand-in for the encoder factory of the WebRTC build the app was made with, which also hands extra
// MediaCodec options to its hardware encoders; the served library's encoders take none, so this one creates
// the served DefaultVideoEncoderFactory's encoders and keeps the options only for readers.
package org.webrtc;

import java.util.Map;

public class JasminDefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final DefaultVideoEncoderFactory factory;
    private final Map<String, Integer> encoderOptions;

    public JasminDefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile, Map<String, Integer> encoderOptions) {
        this.factory = new DefaultVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
        this.encoderOptions = encoderOptions;
    }

    public Map<String, Integer> getEncoderOptions() {
        return encoderOptions;
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return factory.createEncoder(info);
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return factory.getSupportedCodecs();
    }
}
