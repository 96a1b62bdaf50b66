/*
 * Static helpers assign an AppInformation and a RemoteConfigManager directly into a
 * ProfileFragment's appInformation and featureConfigHelper fields. Each call sets one field and
 * nothing else.
 */
package com.brinorel.feature.profile;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import dagger.MembersInjector;

public final class ProfileMembersInjector {
    public static void injectPrimary(ProfileFragment profileFragment, AppInformation primary) {
        profileFragment.appInformation = primary;
    }

    public static void injectSecondary(ProfileFragment profileFragment, RemoteConfigManager secondary) {
        profileFragment.featureConfigHelper = secondary;
    }
}
