// Stand-in for the nanoStream SDK's native bandwidth check (part of the licensed native engine, not rebuilt):
// it connects to the RTMP address's host and port and sends filler data, paced at the maximum bitrate, for the
// preroll and the run time; the seconds after the preroll give the measured bitrates. It speaks no RTMP, so the
// server end only has to take the bytes. A failed connection ends with N_TCP_CONNECT_FAILED, a lost one with
// N_SENDING_DATA_FAILED; Abort ends a running check with no result, ForceStop with what it measured so far.
package net.stream.rtmp.jni;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lanvarel.nanoStream.util.NsxResults;

public class BandwidthCheckNative {
    private static final int RTMP_PORT = 1935;
    private static final int SLICES_PER_SECOND = 10;

    private volatile boolean aborted;
    private volatile boolean stopped;

    public Object RunBandwidthCheck(int prerollSeconds, int runTimeSeconds, int maxBitrate, String rtmpUrl,
            String streamId, int logLevel, int logEnabled, String authUser, String authPass) {
        URI uri = URI.create(rtmpUrl);
        int port = uri.getPort() < 0 ? RTMP_PORT : uri.getPort();
        List<Integer> rates = new ArrayList<>();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
            OutputStream out = socket.getOutputStream();
            byte[] slice = new byte[Math.max(1, maxBitrate / 8 / SLICES_PER_SECOND)];
            for (int second = 0; second < prerollSeconds + runTimeSeconds && !aborted && !stopped; second++) {
                long start = System.nanoTime();
                long sent = 0;
                for (int i = 0; i < SLICES_PER_SECOND; i++) {
                    out.write(slice);
                    out.flush();
                    sent += slice.length;
                    long due = start + (i + 1) * 1_000_000_000L / SLICES_PER_SECOND;
                    long wait = (due - System.nanoTime()) / 1_000_000L;
                    if (wait > 0) Thread.sleep(wait);
                }
                if (second >= prerollSeconds) {
                    rates.add((int) (sent * 8 * 1_000_000_000L / (System.nanoTime() - start)));
                }
            }
        } catch (IOException e) {
            int code = rates.isEmpty() ? NsxResults.N_TCP_CONNECT_FAILED : NsxResults.N_SENDING_DATA_FAILED;
            return new BandwidthCheckResult(0, 0, 0, 0, code);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        if (aborted) return null;
        if (rates.isEmpty()) return new BandwidthCheckResult(0, 0, 0, 0, NsxResults.N_SENDING_DATA_FAILED);
        Collections.sort(rates);
        long sum = 0;
        for (int rate : rates) sum += rate;
        return new BandwidthCheckResult(rates.get(0), rates.get(rates.size() - 1), (int) (sum / rates.size()),
                rates.get(rates.size() / 2), NsxResults.N_OK);
    }

    public void Abort() {
        aborted = true;
    }

    public void ForceStop() {
        stopped = true;
    }
}
