/*
 * Holds the colour ids of the statistics screens, each equal to the R entry of the same name. Most
 * are under the statistics_ prefix; the two bright_ colours are shared names, and bright_red takes
 * the same R.color.bright_red the settings colour holder takes.
 */
package com.brinorel.statistics;

import com.brinorel.modelcenter.R;

/**
 * The colour resources of the statistics screens.
 */
public final class ColorRes {
    /**
     * Not instantiable; callers read only the static fields.
     */
    private ColorRes() {}

    public static final int bright_green = R.color.bright_green;
    public static final int bright_red = R.color.bright_red;
    /**
     * The plain statistics_ colours from here to statistics_yellow form the named palette of the
     * screens.
     */
    public static final int statistics_bright_red = R.color.statistics_bright_red;
    public static final int statistics_cyan = R.color.statistics_cyan;
    public static final int statistics_dark_blue = R.color.statistics_dark_blue;
    public static final int statistics_dark_grey = R.color.statistics_dark_grey;
    public static final int statistics_dark_red = R.color.statistics_dark_red;
    public static final int statistics_green = R.color.statistics_green;
    public static final int statistics_grey = R.color.statistics_grey;
    public static final int statistics_liliac = R.color.statistics_liliac;
    public static final int statistics_lime_green = R.color.statistics_lime_green;
    public static final int statistics_magenta = R.color.statistics_magenta;
    public static final int statistics_orange = R.color.statistics_orange;
    /**
     * The eight overview level colours run from level 1 to level 8 in order, one per step.
     */
    public static final int statistics_overview_level_1 = R.color.statistics_overview_level_1;
    public static final int statistics_overview_level_2 = R.color.statistics_overview_level_2;
    public static final int statistics_overview_level_3 = R.color.statistics_overview_level_3;
    public static final int statistics_overview_level_4 = R.color.statistics_overview_level_4;
    public static final int statistics_overview_level_5 = R.color.statistics_overview_level_5;
    public static final int statistics_overview_level_6 = R.color.statistics_overview_level_6;
    public static final int statistics_overview_level_7 = R.color.statistics_overview_level_7;
    public static final int statistics_overview_level_8 = R.color.statistics_overview_level_8;
    public static final int statistics_purple = R.color.statistics_purple;
    /**
     * The seven statistics_working_ colours each belong to one kind of working time, by their
     * names.
     */
    public static final int statistics_working_free_chat = R.color.statistics_working_free_chat;
    public static final int statistics_working_member_chat = R.color.statistics_working_member_chat;
    public static final int statistics_working_other = R.color.statistics_working_other;
    public static final int statistics_working_pre_vip_show = R.color.statistics_working_pre_vip_show;
    public static final int statistics_working_privates = R.color.statistics_working_privates;
    public static final int statistics_working_video_call = R.color.statistics_working_video_call;
    public static final int statistics_working_vip_show = R.color.statistics_working_vip_show;
    /**
     * The last palette colour, listed after the working colours only by alphabetical order.
     */
    public static final int statistics_yellow = R.color.statistics_yellow;
}
