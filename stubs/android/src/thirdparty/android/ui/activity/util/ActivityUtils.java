// Stand-in for a third-party activity helper the live screen calls while its stream connects (the library is
// not served): it keeps the activity's screen on and turned on, so the device doesn't sleep while connecting.
package thirdparty.android.ui.activity.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void handle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
