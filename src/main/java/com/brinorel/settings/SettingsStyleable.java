package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The styleable resources that the code names through this holder.
 */
public final class SettingsStyleable {
    private SettingsStyleable() {}

    public static final int[] FeatureConfigSwitch = R.styleable.FeatureConfigSwitch;
    public static final int FeatureConfigSwitch_android_text = R.styleable.FeatureConfigSwitch_android_text;
}
