/*
 * Holds the view and navigation action ids of the settings screens as static ints. Each field
 * holds the same id as the R entry of the same name, so callers in this package name the holder
 * instead of R.
 */
package com.brinorel.settings;

import com.brinorel.modelcenter.R;

/**
 * The id resources that the code names through this holder.
 */
public final class SettingsIds {
    /**
     * The private constructor keeps the holder from being instantiated; only its static fields are
     * used.
     */
    private SettingsIds() {}

    /**
     * The two action_ fields are navigation action ids between settings fragments.
     */
    public static final int action_goLiveSettingsFragment_to_actionRequestsSettingsFragment = R.id.action_goLiveSettingsFragment_to_actionRequestsSettingsFragment;
    public static final int action_messengerSettingsFragment_to_blockedMemberFragment = R.id.action_messengerSettingsFragment_to_blockedMemberFragment;
    /**
     * The fields from here on are view ids within the settings layouts.
     */
    public static final int bottom_wrapper = R.id.bottom_wrapper;
    public static final int clRoot = R.id.clRoot;
    public static final int flLoading = R.id.flLoading;
    public static final int niBlockedMembers = R.id.niBlockedMembers;
    public static final int rvActions = R.id.rvActions;
    public static final int sniBlurMedia = R.id.sniBlurMedia;
    public static final int sniSurpriseSounds = R.id.sniSurpriseSounds;
    public static final int swFeatureFlag = R.id.swFeatureFlag;
    public static final int swipeLayout = R.id.swipeLayout;
    public static final int tniActionRequests = R.id.tniActionRequests;
    public static final int tniLiveShowCharge = R.id.tniLiveShowCharge;
    public static final int tvActionName = R.id.tvActionName;
    public static final int tvActionPrice = R.id.tvActionPrice;
    public static final int tvFeatureFlagLabel = R.id.tvFeatureFlagLabel;
    public static final int tvText = R.id.tvText;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvniPrice = R.id.tvniPrice;
}
