/*
 * Supplies StreamEndingManager instances to Dagger. Each get() resolves the Context provider again
 * and builds a new manager, so this factory never shares one manager between calls.
 */
package com.brinorel.notification;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationHelperFactory implements Factory<StreamEndingManager> {

    private final Provider<Context> contextProvider;

    public NotificationHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NotificationHelperFactory create(Provider<Context> contextProvider){
        return new NotificationHelperFactory(contextProvider);
    }

    public static StreamEndingManager newInstance(Provider<Context> contextProvider){
        // Context is looked up per call, so the manager gets whatever the provider returns at that
        // moment.
        return new StreamEndingManager(contextProvider.get());
    }

    @Override
    public StreamEndingManager get() {
        return newInstance(contextProvider);
    }
}
