/*
 * Assigns a UserPreferences instance to a VipShowCurrencySettingView's userPreferences field as
 * member injection.
 */
package com.brinorel.ui.view;

import com.brinorel.session.UserPreferences;

public final class VipShowCurrencySettingMembersInjector {

    public static void injectUserPreferences(VipShowCurrencySettingView instance, UserPreferences userPreferences) {
        instance.userPreferences = userPreferences;
    }
}
