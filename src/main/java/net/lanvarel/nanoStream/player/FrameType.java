package net.lanvarel.nanoStream.player;

/**
 * Video frame types.
 */
public enum FrameType {
    /**
     * I-Frame.
     */
    FRAME_I(0),
    /**
     * P-Frame.
     */
    FRAME_P(1),
    /**
     * B-Frame.
     */
    FRAME_B(2),
    /**
     * No frame type.
     */
    FRAME_NONE(3);

    /**
     * Numeric code passed in the enum constant; it matches the constant's ordinal here.
     */
    private int code;

    /**
     * Creates FrameType with its numeric value.
     */
    FrameType(int type) {
        code = type;
    }

    /**
     * Numeric value of the FrameType.
     *
     * @return numeric representation of the frame type
     */
    public int value() {
        return code;
    }
}
