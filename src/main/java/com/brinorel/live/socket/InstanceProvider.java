/*
 * Dagger factory for LiveSocketEventMapper, exposed through one static factory object that holds
 * no state.
 */
package com.brinorel.live.socket;

public final class InstanceProvider implements dagger.internal.Factory<LiveSocketEventMapper> {
    private static final InstanceProvider instance = new InstanceProvider();

    public static InstanceProvider getInstance() {
        return instance;
    }

    /**
     * Builds a new mapper on every call, so get() never returns an earlier instance.
     */
    public static LiveSocketEventMapper createInstance() {
        return new LiveSocketEventMapper();
    }

    @Override
    public LiveSocketEventMapper get() {
        return createInstance();
    }
}
