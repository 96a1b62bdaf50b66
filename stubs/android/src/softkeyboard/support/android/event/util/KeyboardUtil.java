package softkeyboard.support.android.event.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the soft keyboard helper library (not served): shows the keyboard for a text field,
 * through the system's input method manager as the library does.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
