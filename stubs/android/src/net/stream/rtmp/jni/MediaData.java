// Stand-in for the nanoStream SDK's native media packet (see RTMPSource): a buffer the player's reads fill, with its
// size, timestamps and frame kind.
package net.stream.rtmp.jni;

import java.nio.ByteBuffer;
import net.lanvarel.nanoStream.player.FrameType;

public class MediaData {
    public ByteBuffer buffer;
    public int datasize;
    public long pts;
    public long dts;
    public boolean config;
    public FrameType frameType;

    public void init(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
        datasize = 0;
    }
}
