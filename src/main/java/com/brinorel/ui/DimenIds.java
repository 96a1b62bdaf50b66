package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The dimen resources that the code names through this holder.
 */
public final class DimenIds {
    private DimenIds() {}

    public static final int size_12pt = R.dimen.size_12pt;
}
