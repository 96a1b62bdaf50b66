package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The drawable resources that the code names through this holder.
 */
public final class SettingsDrawables {
    private SettingsDrawables() {}

    public static final int ic_forward = R.drawable.ic_forward;
}
