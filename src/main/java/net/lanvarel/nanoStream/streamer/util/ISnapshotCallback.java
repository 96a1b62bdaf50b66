package net.lanvarel.nanoStream.streamer.util;

import android.graphics.Bitmap;

/**
 * callback interface for receiving a snapshot after taking one
 */
public interface ISnapshotCallback {

    /**
     * Is called with the bitmap of the composed frame.
     */
    void onSuccess(Bitmap snap);
    void onFailure();
}
