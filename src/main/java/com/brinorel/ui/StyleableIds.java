/*
 * Holds the styleable arrays and their attribute indexes, which custom views use to read their
 * layout attributes.
 */
package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The styleable resources that the code names through this holder.
 */
public final class StyleableIds {
    private StyleableIds() {}

    /**
     * The int array goes to obtainStyledAttributes; the int constant beside it is the position of
     * its attribute in the returned TypedArray, so CheckableAppCompatImageButton_checked reads the
     * checked value.
     */
    public static final int[] CheckableAppCompatImageButton = R.styleable.CheckableAppCompatImageButton;
    public static final int CheckableAppCompatImageButton_checked = R.styleable.CheckableAppCompatImageButton_checked;
    /**
     * Each of the four DottedLine indexes points into the TypedArray obtained with this array, not
     * with any other styleable.
     */
    public static final int[] DottedLine = R.styleable.DottedLine;
    public static final int DottedLine_dotColor = R.styleable.DottedLine_dotColor;
    public static final int DottedLine_dotRadius = R.styleable.DottedLine_dotRadius;
    public static final int DottedLine_minimumDotGap = R.styleable.DottedLine_minimumDotGap;
    public static final int DottedLine_orientation = R.styleable.DottedLine_orientation;
    /**
     * The same pairing holds for the five NavigationItem attributes.
     */
    public static final int[] NavigationItem = R.styleable.NavigationItem;
    public static final int NavigationItem_content_color = R.styleable.NavigationItem_content_color;
    public static final int NavigationItem_tv_hint = R.styleable.NavigationItem_tv_hint;
    public static final int NavigationItem_tv_section_header = R.styleable.NavigationItem_tv_section_header;
    public static final int NavigationItem_tv_text = R.styleable.NavigationItem_tv_text;
    public static final int NavigationItem_tv_title = R.styleable.NavigationItem_tv_title;
}
