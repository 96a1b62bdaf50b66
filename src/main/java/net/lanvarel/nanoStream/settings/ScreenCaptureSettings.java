package net.lanvarel.nanoStream.settings;

import android.media.projection.MediaProjection;

/**
 * Settings object for a screen capture source type.
 */
public class ScreenCaptureSettings {
    /**
     * A null projection marks the instance as invalid.
     */
    private MediaProjection mediaProjection = null;

    /**
     * Creates a new empty instance.
     */
    public ScreenCaptureSettings() {
    }

    /**
     * Creates a new object with the given mediaProjection.
     *
     * @param mediaProjection
     */
    public ScreenCaptureSettings(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    /**
     * Returns the mediaProjection object.
     *
     * @return mediaProjection object
     */
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /**
     * Checks for valid instance.
     * A instance is invalid if the mediaProjection is not set i.e. null.
     *
     * @return true if the mediaProjection is set
     */
    public boolean isValied() {
        // Only null-ness is checked, not whether the projection is still usable.
        return (mediaProjection != null);
    }

    /**
     * Sets the mediaProjection object.
     * Setting null for the mediaProjection makes this instance invalid.
     *
     * @param mp mediaProjection object
     */
    public void setMediaProjection(MediaProjection mp) {
        this.mediaProjection = mp;
    }

}
