// Stand-in for the nanoStream SDK's native RTMP client, the source its player reads a stream from (a licensed native
// library, not served and not rebuilt). It has no engine to license: Create and Init refuse with the SDK's RTMP licence
// error, so the player reports that error and stops; the reads give no data.
package net.stream.rtmp.jni;

import android.media.MediaFormat;
import net.lanvarel.nanoStream.util.NsxResults;

public class RTMPSource {
    private static final int REFUSED = NsxResults.N_LICENSE_INVALID_RTMP;

    public int Create(String license, String logFile, int logLevel, int logEnabled) {
        return REFUSED;
    }

    public int Init(String url, String streamName, boolean video, boolean audio, String user, String password,
            int verifyCertificate, String[] certificates) {
        return REFUSED;
    }

    public int GetTrackFormat(int track, MediaFormat format, MediaData data) {
        return REFUSED;
    }

    public int GetData(int track, MediaData data) {
        data.datasize = 0;
        return REFUSED;
    }

    public int GetMetaData(MetaData metaData) {
        return REFUSED;
    }

    public long GetDuration() {
        return 0;
    }

    /** 0 where the stream can seek; it can't. */
    public int CanSeek() {
        return REFUSED;
    }

    /** 0 where the stream can pause; it can't. */
    public int CanPause() {
        return REFUSED;
    }

    public int Seek(int position) {
        return REFUSED;
    }

    public void PauseTime(int position) {
    }

    public void UnpauseTime(long offset) {
    }

    public void ClearAVConfig() {
    }

    public void Close() {
    }

    public void Release() {
    }
}
