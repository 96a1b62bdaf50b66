// Stand-in for the encoder factory of the WebRTC build the app was made with, which also hands extra
// MediaCodec options to its hardware encoders; the served library's encoders take none, so this one creates
// the served DefaultVideoEncoderFactory's encoders and the options are not applied.
package org.webrtc;

import java.util.Map;

public class JasminDefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final DefaultVideoEncoderFactory factory;

    public JasminDefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile, Map<String, Integer> encoderOptions) {
        this.factory = new DefaultVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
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
