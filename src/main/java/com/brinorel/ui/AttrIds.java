package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The attribute resources that the code names through this holder.
 */
public final class AttrIds {
    private AttrIds() {}

    public static final int checked = R.attr.checked;
}
