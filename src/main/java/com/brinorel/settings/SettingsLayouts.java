/*
 * Holds the layout ids of the settings screens and their list items, each equal to the R entry of
 * the same name.
 */
package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The layout resources that the code names through this holder.
 */
public final class SettingsLayouts {
    /**
     * Not instantiable; the class only carries static fields.
     */
    private SettingsLayouts() {}

    /**
     * The component_ layouts are list items and switches; the fragment_ ones below are whole
     * settings screens.
     */
    public static final int component_action_requests_empty_item = R.layout.component_action_requests_empty_item;
    public static final int component_action_requests_item = R.layout.component_action_requests_item;
    public static final int component_action_requests_title_item = R.layout.component_action_requests_title_item;
    public static final int component_feature_flags_switch = R.layout.component_feature_flags_switch;
    public static final int fragment_action_requests_settings = R.layout.fragment_action_requests_settings;
    public static final int fragment_go_live_settings = R.layout.fragment_go_live_settings;
    public static final int fragment_messenger_settings = R.layout.fragment_messenger_settings;
    public static final int fragment_video_call_settings = R.layout.fragment_video_call_settings;
}
