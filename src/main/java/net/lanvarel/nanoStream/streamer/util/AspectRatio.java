/*
 * Enumerates the width-to-height ratios the streamer accepts and gives each a readable label; the
 * 0:0 entry means the input's own ratio is kept.
 */
package net.lanvarel.nanoStream.streamer.util;

/**
 * enum for the supported aspect ratios
 */
public enum AspectRatio {
    RATIO_KEEP_INPUT(0, 0),

    RATIO_16_9(16, 9),
    RATIO_4_3(4, 3),
    RATIO_1_1(1, 1),

    RATIO_9_16(9, 16),
    RATIO_3_4(3, 4);


    int width;
    int height;

    AspectRatio(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Two constants match only when both width and height agree, and every declared pair is
     * distinct, so this is true only for the same constant.
     */
    public boolean compare(AspectRatio other) {
        return this.width == other.width
                && this.height == other.height;
    }


    @Override
    public String toString() {
        // check object against each aspect ratio

        if (this.width == 0 && this.height == 0) return "Keep input aspect ratio";
        if (this.width == 16 && this.height == 9) return "16:9";
        if (this.width == 9 && this.height == 16) return "9:16";
        if (this.width == 3 && this.height == 4) return "3:4";
        if (this.width == 4 && this.height == 3) return "4:3";
        if (this.width == 1 && this.height == 1) return "1:1";

        // Not reached by the declared constants, since each of their width and height pairs is
        // matched above.
        return null;
    }
}
