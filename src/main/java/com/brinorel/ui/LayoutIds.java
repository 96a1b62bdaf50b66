/*
 * Holds the layout ids under one name; each constant takes the matching R.layout value when the
 * class initialises.
 */
package com.brinorel.ui;

import com.brinorel.modelcenter.R;

/**
 * The layout resources that the code names through this holder.
 */
public final class LayoutIds {
    /**
     * Never instantiated; the holder only carries constants.
     */
    private LayoutIds() {}

    public static final int component_expandable_message = R.layout.component_expandable_message;
    public static final int component_navigation_item = R.layout.component_navigation_item;
    public static final int dialog_base_container = R.layout.dialog_base_container;
    public static final int dialog_base_text_container = R.layout.dialog_base_text_container;
}
