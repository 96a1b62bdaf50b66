package net.lanvarel.nanoStream.settings;

import android.net.Uri;

import java.util.List;

/**
 * Settings object for a file source type.
 */
public class FileSourceSettings {
    /**
     * A null list marks the instance as invalid; an empty list still counts as valid.
     */
    private List<Uri> videoUris = null;
    private int loopCount = 0;

    /**
     * Creates a new empty instance.
     */
    public FileSourceSettings() {
    }

    /**
     * Creates a new object with individual parameters.
     *
     * @param playlist video files to use
     * @param loopCount number of playlist loops
     */
    public FileSourceSettings(List<Uri> playlist, int loopCount) {
        // The list reference is stored as given, so later changes by the caller show through.
        this.videoUris = playlist;
        this.loopCount = loopCount;
    }

    /**
     * Returns the number of playlist loops.
     *
     * @return Number of playlist loops
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * Returns the playlist.
     *
     * @return playlist entries
     */
    public List<Uri> getVideoUriList() {
        return videoUris;
    }

    /**
     * Checks for valid instance.
     * A instance is invalid if the playlist is not set i.e. null.
     *
     * @return true if the playlist is set
     */
    public boolean isValied() {
        return (videoUris != null);
    }

    /**
     * Sets the loop count.
     *
     * @param loopCount Number of playlist loops
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Sets the list containing the video files which shall be used for streaming.
     * Setting null for the playlist makes this instance invalid.
     *
     * @param videoUris Playlist as Uri objects
     */
    public void setVideoUris(List<Uri> videoUris) {
        this.videoUris = videoUris;
    }

}
