/*
 * Dagger factory for LoyaltyMapper held as one shared instance; each get call constructs a new
 * LoyaltyMapper rather than reusing one.
 */
package com.brinorel.ui.visibility;

public final class InstanceProvider implements dagger.internal.Factory<LoyaltyMapper> {

    private static final InstanceProvider INSTANCE = new InstanceProvider();

    public static InstanceProvider getInstance() {
        return INSTANCE;
    }

    public static LoyaltyMapper newInstance() {
        return new LoyaltyMapper();
    }

    @Override
    public LoyaltyMapper get() {
        return newInstance();
    }
}
