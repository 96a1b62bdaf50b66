package com.brinorel;

import com.brinorel.modelcenter.R;

/**
 * The styleable resources that the code names through this holder.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {}

    public static final int[] LiveHeaderView = R.styleable.LiveHeaderView;
    public static final int[] LiveSideControlsView = R.styleable.LiveSideControlsView;
}
