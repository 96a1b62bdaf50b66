package com.brinorel.common.view;

import android.content.Context;
import com.brinorel.common.base.BaseActivity;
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

    /** Screens answer the error under one of two names; each default hands it to the other. */
    default void showError(ErrorInfo error) {
        onError(error);
    }

    default void onError(ErrorInfo error) {
        showError(error);
    }

    /** The context to start screens from, under the names the views give it. */
    default Context getActivityContext() {
        return getContext();
    }

    default Context getThemedContext() {
        return getContext();
    }

    default Context getCurrentContext() {
        return getContext();
    }

    default Context provideContext() {
        return getContext();
    }

    default Context getHostContext() {
        return getContext();
    }

    /** The screen itself, for views that are activities. */
    default BaseActivity getHostActivity() {
        return (BaseActivity) getContext();
    }

    default Context getViewContext() {
        return getContext();
    }

    default void showAlertDialog(ErrorInfo error) {
        showError(error);
    }

    default void showDialog(ErrorInfo error) {
        showError(error);
    }
}
