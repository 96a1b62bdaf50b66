// Stand-in for the flashlight-aware camera enumerator of the WebRTC build the app was made with: the served
// Camera2Enumerator, which also tells the callback whether a back camera has a flash.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

public class FlashlightCamera2Enumerator extends Camera2Enumerator {
    public FlashlightCamera2Enumerator(Context context, FlashlightCallback callback) {
        super(context);
        boolean available = false;
        try {
            for (String name : getDeviceNames()) {
                Boolean flash = cameraManager.getCameraCharacteristics(name)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (isBackFacing(name) && Boolean.TRUE.equals(flash)) {
                    available = true;
                }
            }
        } catch (Exception e) {
            available = false;
        }
        callback.onFlashAvailable(available);
    }
}
