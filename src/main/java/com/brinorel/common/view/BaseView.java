package com.brinorel.common.view;

import android.content.Context;
import com.brinorel.common.base.ErrorInfo;

/**
 * What every presenter may ask of its screen. Declared in Java so that presenters read the
 * screen's context as {@code view.context}, and fragments and views answer it with their own
 * getContext().
 */
public interface BaseView {
    Context getContext();

    default Context viewContext() {
        return getContext();
    }

    void showError(ErrorInfo error);

    default void showAlertDialog(ErrorInfo error) {
        showError(error);
    }
}
