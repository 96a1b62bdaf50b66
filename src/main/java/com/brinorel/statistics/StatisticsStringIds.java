/*
 * Holds the string ids the statistics screens use, each equal to the R entry of the same name, so
 * code in this package names these fields rather than R. The fields fall into groups by prefix:
 * currency names, item labels, period overview texts and transaction detail texts.
 */
package com.brinorel.statistics;

import com.brinorel.modelcenter.R;

/**
 * The string resources that the code names through this holder.
 */
public final class StatisticsStringIds {
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private StatisticsStringIds() {}

    /**
     * The two currency_ plurals name the coin and credit currencies.
     */
    public static final int currency_coin_plural = R.string.currency_coin_plural;
    public static final int currency_credit_plural = R.string.currency_credit_plural;
    /**
     * The statistics_item_ strings are labels of individual earning items, one per kind, named as
     * they stand.
     */
    public static final int statistics_item_battle_tip = R.string.statistics_item_battle_tip;
    public static final int statistics_item_cam2cam = R.string.statistics_item_cam2cam;
    public static final int statistics_item_fan_club = R.string.statistics_item_fan_club;
    public static final int statistics_item_free = R.string.statistics_item_free;
    public static final int statistics_item_member = R.string.statistics_item_member;
    public static final int statistics_item_message = R.string.statistics_item_message;
    public static final int statistics_item_my_content = R.string.statistics_item_my_content;
    public static final int statistics_item_my_story_or_highlights = R.string.statistics_item_my_story_or_highlights;
    public static final int statistics_item_other = R.string.statistics_item_other;
    public static final int statistics_item_pre_vip_show = R.string.statistics_item_pre_vip_show;
    public static final int statistics_item_private_chat = R.string.statistics_item_private_chat;
    public static final int statistics_item_scheduled_show = R.string.statistics_item_scheduled_show;
    public static final int statistics_item_subscription = R.string.statistics_item_subscription;
    public static final int statistics_item_surprise = R.string.statistics_item_surprise;
    public static final int statistics_item_two_way_audio = R.string.statistics_item_two_way_audio;
    /**
     * The name is used as it stands; it must match the R entry exactly.
     */
    public static final int statistics_item_vibratoy = R.string.statistics_item_vibratoy;
    public static final int statistics_item_video_call = R.string.statistics_item_video_call;
    public static final int statistics_item_vip_show = R.string.statistics_item_vip_show;
    /**
     * Shown where a figure did not change between periods.
     */
    public static final int statistics_no_change = R.string.statistics_no_change;
    /**
     * The period overview texts about the level: the earnings still needed for the next level and,
     * below, the text at the highest level.
     */
    public static final int statistics_period_overview_earnings_to_next_level = R.string.statistics_period_overview_earnings_to_next_level;
    /**
     * The statistics_period_overview_group_ strings are the headings of the period overview's
     * groups, one per kind of earning.
     */
    public static final int statistics_period_overview_group_highlight = R.string.statistics_period_overview_group_highlight;
    public static final int statistics_period_overview_group_image = R.string.statistics_period_overview_group_image;
    public static final int statistics_period_overview_group_live = R.string.statistics_period_overview_group_live;
    public static final int statistics_period_overview_group_messenger = R.string.statistics_period_overview_group_messenger;
    public static final int statistics_period_overview_group_offline_surprises = R.string.statistics_period_overview_group_offline_surprises;
    public static final int statistics_period_overview_group_story = R.string.statistics_period_overview_group_story;
    public static final int statistics_period_overview_group_subscription = R.string.statistics_period_overview_group_subscription;
    public static final int statistics_period_overview_group_video = R.string.statistics_period_overview_group_video;
    public static final int statistics_period_overview_group_video_call = R.string.statistics_period_overview_group_video_call;
    public static final int statistics_period_overview_group_vip_show = R.string.statistics_period_overview_group_vip_show;
    /**
     * The level text used where no next level exists.
     */
    public static final int statistics_period_overview_max_level = R.string.statistics_period_overview_max_level;
    /**
     * The transaction_ strings label the fields and sub titles of a transaction's details.
     */
    public static final int transaction_charge = R.string.transaction_charge;
    public static final int transaction_credits = R.string.transaction_credits;
    public static final int transaction_details_sub_title = R.string.transaction_details_sub_title;
    public static final int transaction_duration = R.string.transaction_duration;
    public static final int transaction_extras_sub_title = R.string.transaction_extras_sub_title;
    public static final int transaction_share = R.string.transaction_share;
    public static final int transaction_subtotal = R.string.transaction_subtotal;
    /**
     * Singular and plural forms of the transactions summary item text, chosen by the count of
     * items.
     */
    public static final int transactions_summary_item = R.string.transactions_summary_item;
    public static final int transactions_summary_items = R.string.transactions_summary_items;
}
