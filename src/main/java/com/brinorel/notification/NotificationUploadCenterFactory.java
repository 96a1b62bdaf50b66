/*
 * Produces NotificationUploadCenter objects for Dagger from two providers, a Context and an
 * AppInformation. Both are held unresolved and are only asked for values when get() or newInstance
 * runs. Each call therefore builds a separate center, and create only wraps the constructor.
 */
package com.brinorel.notification;

import android.content.Context;
import com.brinorel.config.AppInformation;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationUploadCenterFactory implements Factory<NotificationUploadCenter> {

    private final Provider<Context> contextProvider;
    private final Provider<AppInformation> cacheProvider;

    public NotificationUploadCenterFactory(
            Provider<Context> contextProvider,
            Provider<AppInformation> cacheProvider
    ) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }

    public static NotificationUploadCenterFactory create(
            Provider<Context> contextProvider,
            Provider<AppInformation> cacheProvider
    ) {
        return new NotificationUploadCenterFactory(contextProvider, cacheProvider);
    }

    public static NotificationUploadCenter newInstance(
            Provider<Context> contextProvider,
            Provider<AppInformation> cacheProvider
    ) {
        // Context goes first and app information second, which is the order the center's
        // constructor receives.
        return new NotificationUploadCenter(contextProvider.get(), cacheProvider.get());
    }

    @Override
    public NotificationUploadCenter get() {
        return newInstance(contextProvider, cacheProvider);
    }
}
