/*
 * Determines whether the device's natural orientation is landscape or portrait, and maps an
 * orientation code to a Rotation depending on that natural orientation. Both methods are static,
 * and the constructor keeps nothing from its context.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * helper class for reading a device's default orientation.
 */
public class RotationHelper {

    public RotationHelper(Context context) {
    }

    /**
     * Compares the display's current rotation with the current configuration: landscape shown at 0
     * or 180 degrees, or portrait at 90 or 270, means the natural orientation is landscape. For
     * example, rotation 90 with a portrait configuration yields landscape.
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Configuration config = context.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();

        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * get the Rotation mode of the device according to the given orientation.
     *
     * @param deviceOrientation  the orientation to get the rotation for
     * @param defaultOrientation whether the device is in default Orientation or not.
     */
    public static Rotation getRotation(int deviceOrientation, boolean defaultOrientation) {

        // When defaultOrientation is true, each code maps one quarter turn further; for example,
        // code 0 gives ROTATION_90 here and ROTATION_0 otherwise.
        if (defaultOrientation) {

            switch (deviceOrientation) {
                case 0:
                    return Rotation.ROTATION_90;

                case 1:
                    return Rotation.ROTATION_180;

                case 8:
                    return Rotation.ROTATION_270;

                case 9:
                    return Rotation.ROTATION_0;

            }

        } else {

            switch (deviceOrientation) {
                case 0:
                    return Rotation.ROTATION_0;

                case 1:
                    return Rotation.ROTATION_90;

                case 8:
                    return Rotation.ROTATION_180;

                case 9:
                    return Rotation.ROTATION_270;

            }
        }

        // Any code other than 0, 1, 8 or 9 returns null, so callers must handle a null Rotation.
        return null;
    }
}
