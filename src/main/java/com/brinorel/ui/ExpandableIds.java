/*
 * Holds the view ids under one name, each constant taking its value from the matching R.id field,
 * so callers reference ExpandableIds instead of R directly.
 */
package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The id resources that the code names through this holder.
 */
public final class ExpandableIds {
    /**
     * Private so the holder is never instantiated; it only carries constants.
     */
    private ExpandableIds() {}

    public static final int btnDone = R.id.btnDone;
    public static final int btnNegative = R.id.btnNegative;
    public static final int btnPositive = R.id.btnPositive;
    public static final int contentContainer = R.id.contentContainer;
    public static final int tvExpand = R.id.tvExpand;
    public static final int tvFailedMessage = R.id.tvFailedMessage;
    public static final int tvFailedTitle = R.id.tvFailedTitle;
    public static final int tvRemark = R.id.tvRemark;
    public static final int tvText = R.id.tvText;
    public static final int tvTitle = R.id.tvTitle;
}
