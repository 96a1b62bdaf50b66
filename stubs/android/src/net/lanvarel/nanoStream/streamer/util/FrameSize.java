// Stand-in for the nanoStream SDK's frame size (the SDK's class is not in the app's copy of it).
package net.lanvarel.nanoStream.streamer.util;

public class FrameSize {
    private final int width;
    private final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
