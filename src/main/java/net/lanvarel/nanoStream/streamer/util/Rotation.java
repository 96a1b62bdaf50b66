/*
 * Lists the four quarter-turn rotations, each holding its angle in degrees, and labels each with a
 * device orientation name.
 */
package net.lanvarel.nanoStream.streamer.util;

/**
 * enum for Rotation values in degrees.
 */
public enum Rotation {

    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    @Override
    public String toString() {

        String state;

        // The label is chosen from the degree value, so 90 maps to "Portrait" and 270 to
        // "PortraitUpsideDown"; these constants never reach the default branch.
        switch (this.degrees) {
            case 0:
                state = "LandscapeRight";
                break;

            case 90:
                state = "Portrait";
                break;

            case 180:
                state = "LandscapeLeft";
                break;

            case 270:
                state = "PortraitUpsideDown";
                break;

            default:
                state = "unknown";
        }

        return state;
    }
}
