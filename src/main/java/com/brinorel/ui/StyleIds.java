package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The style resources that the code names through this holder.
 */
public final class StyleIds {
    private StyleIds() {}

    public static final int BottomSheetDialog = R.style.BottomSheetDialog;
    public static final int Font = R.style.Font;
    public static final int OkinawaSwitch = R.style.OkinawaSwitch;
}
