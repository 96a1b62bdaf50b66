package net.lanvarel.nanoStream.player;

/**
 * Possible track types.
 */
public enum TrackType {
    /**
     * Unknown track type.
     */
    TRACK_UNDEF(0),
    /**
     * Audio track.
     */
    TRACK_AUDIO(1),
    /**
     * Video track.
     */
    TRACK_VIDEO(2),
    /**
     * Data track.
     */
    TRACK_DATA(3);

    /**
     * Numeric code passed in the enum constant; it matches the constant's ordinal here.
     */
    private int code;

    /**
     * Creates TrackType with its numeric value.
     */
    TrackType(int type) {
        code = type;
    }

    /**
     * Numeric value of the TrackType.
     *
     * @return numeric representation of the track type
     */
    public int value() {
        return code;
    }
}
