package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The color resources that the code names through this holder.
 */
public final class ColorIds {
    private ColorIds() {}

    public static final int color_light_gray = R.color.color_light_gray;
    public static final int full_black = R.color.full_black;
    public static final int okinawa_black = R.color.okinawa_black;
    public static final int white = R.color.white;
    public static final int white_max = R.color.white_max;
}
