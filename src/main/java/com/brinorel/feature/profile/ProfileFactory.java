package com.brinorel.feature.profile;

import com.brinorel.config.AppInformation;
import i.c.c;
import n.a.a;

public final class ProfileFactory implements c<ProfileNavigator> {
    private final a<AppInformation> provider;

    public ProfileFactory(a<AppInformation> provider) {
        this.provider = provider;
    }

    public static ProfileFactory create(a<AppInformation> provider) {
        return new ProfileFactory(provider);
    }

    /**
     * Calls get() on every invocation, so each returned navigator holds whatever the provider
     * yields at that moment.
     */
    public static ProfileNavigator provideProfile(a<AppInformation> appInformation) {
        return new ProfileNavigator(appInformation.get());
    }

    @Override
    public ProfileNavigator get() {
        // Creates a new ProfileNavigator on every call; nothing is cached here.
        return provideProfile(this.provider);
    }
}
