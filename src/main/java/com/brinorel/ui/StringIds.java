package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The string resources that the code names through this holder.
 */
public final class StringIds {
    private StringIds() {}

    public static final int story_status_rejected_show_less = R.string.story_status_rejected_show_less;
    public static final int story_status_rejected_show_more = R.string.story_status_rejected_show_more;
}
