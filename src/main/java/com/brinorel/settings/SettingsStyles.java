package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The style resources that the code names through this holder.
 */
public final class SettingsStyles {
    private SettingsStyles() {}

    public static final int DefaultAlertDialog = R.style.DefaultAlertDialog;
}
