/*
 * Builds a ProfileNavigator from an AppInformation provider. get() delegates to the static
 * provideProfile, which asks the provider for an AppInformation on every call, so each get()
 * returns a new navigator.
 */
package com.brinorel.feature.profile;

import com.brinorel.config.AppInformation;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFactory implements Factory<ProfileNavigator> {
    private final Provider<AppInformation> provider;

    public ProfileFactory(Provider<AppInformation> provider) {
        this.provider = provider;
    }

    public static ProfileFactory create(Provider<AppInformation> provider) {
        return new ProfileFactory(provider);
    }

    public static ProfileNavigator provideProfile(Provider<AppInformation> appInformation) {
        return new ProfileNavigator(appInformation.get());
    }

    @Override
    public ProfileNavigator get() {
        return provideProfile(this.provider);
    }
}
