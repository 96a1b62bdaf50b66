package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The dimension resources that the code names through this holder.
 */
public final class SettingsDimens {
    private SettingsDimens() {}

    public static final int size_12pt = R.dimen.size_12pt;
}
