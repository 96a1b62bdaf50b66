/*
 * Holds the string ids the settings screens use, each equal to the R entry of the same name.
 * Callers name these fields instead of R.
 */
package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The string resources that the code names through this holder.
 */
public final class SettingsStrings {
    /**
     * Not instantiable; only the static fields are read.
     */
    private SettingsStrings() {}

    public static final int account_status_indicator_inactive = R.string.account_status_indicator_inactive;
    /**
     * The action_requests_ strings are the titles, subtitles, section headers and placeholders of
     * the action requests settings.
     */
    public static final int action_requests_set_a_price_title = R.string.action_requests_set_a_price_title;
    public static final int action_requests_settings_accessory_description = R.string.action_requests_settings_accessory_description;
    public static final int action_requests_settings_active_count = R.string.action_requests_settings_active_count;
    public static final int action_requests_settings_active_section_title = R.string.action_requests_settings_active_section_title;
    public static final int action_requests_settings_empty_placeholder_title = R.string.action_requests_settings_empty_placeholder_title;
    public static final int action_requests_settings_inactive_item_title = R.string.action_requests_settings_inactive_item_title;
    public static final int action_requests_settings_inactive_section_title = R.string.action_requests_settings_inactive_section_title;
    public static final int action_requests_settings_subtitle = R.string.action_requests_settings_subtitle;
    public static final int action_requests_settings_subtitle_highlighted = R.string.action_requests_settings_subtitle_highlighted;
    /**
     * The alert_ strings are the button labels of dialogs.
     */
    public static final int alert_cancel_button = R.string.alert_cancel_button;
    public static final int alert_ok_button = R.string.alert_ok_button;
    /**
     * The remaining strings are used by the messenger, content price and video call settings, by
     * their names.
     */
    public static final int message_credit_free = R.string.message_credit_free;
    public static final int mycontent_post_select_price = R.string.mycontent_post_select_price;
    public static final int video_call_toggle_confirm_alert_title = R.string.video_call_toggle_confirm_alert_title;
}
