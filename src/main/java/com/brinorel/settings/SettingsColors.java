package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The colour resources that the settings code names through this holder.
 */
public final class SettingsColors {
    private SettingsColors() {}

    public static final int bright_red = R.color.bright_red;
    public static final int text_color_grey = R.color.text_color_grey;
}
