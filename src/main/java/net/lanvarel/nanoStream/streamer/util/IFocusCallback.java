/*
 * Callback through which autofocus reports success, optionally with a focus rectangle, or failure.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.graphics.Rect;

/**
 * callback for AutoFocus
 */
public interface IFocusCallback {

    void onSuccess();

    void onSuccess(Rect rect, Boolean isOld);

    void onFailure();
}
