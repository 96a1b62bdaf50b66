/*
 * Builds NotificationDataMapper objects for Dagger. The factory holds the ResourceProvider
 * provider unresolved, and each get() resolves it and returns a new mapper.
 */
package com.brinorel.notification;

import com.brinorel.image.ResourceProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatNotifierFactory implements Factory<NotificationDataMapper> {

    private final Provider<ResourceProvider> provider;

    public ChatNotifierFactory(Provider<ResourceProvider> provider) {
        this.provider = provider;
    }

    public static ChatNotifierFactory create(
            Provider<ResourceProvider> provider) {
        return new ChatNotifierFactory(provider);
    }

    public static NotificationDataMapper newInstance(
            Provider<ResourceProvider> provider) {
        // The provider is resolved here, once per call, not when the factory is constructed.
        return new NotificationDataMapper(provider.get());
    }

    @Override
    public NotificationDataMapper get() {
        return newInstance(provider);
    }
}
