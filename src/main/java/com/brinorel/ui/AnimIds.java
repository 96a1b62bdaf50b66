/*
 * Copies each anim resource id of the modelcenter R class into a public constant, so code names
 * them through this one class. The private constructor keeps it from being instantiated.
 */
package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The animation resources that the code names through this holder.
 */
public final class AnimIds {
    private AnimIds() {}

    public static final int bounce_animation = R.anim.bounce_animation;
    public static final int pulse = R.anim.pulse;
    public static final int slide_in_from_left = R.anim.slide_in_from_left;
    public static final int slide_in_from_right = R.anim.slide_in_from_right;
    public static final int slide_out_to_left = R.anim.slide_out_to_left;
    public static final int slide_out_to_right = R.anim.slide_out_to_right;
}
