/*
 * Hands out NotificationNavigator objects through one shared, stateless factory instance. Create
 * always returns that instance, while each get() builds a new navigator that needs no
 * dependencies.
 */
package com.brinorel.notification;

import dagger.internal.Factory;

public final class ReceiverFactory implements Factory<NotificationNavigator> {

    private static final ReceiverFactory INSTANCE = new ReceiverFactory();

    public static ReceiverFactory create() {
        return INSTANCE;
    }

    public static NotificationNavigator newInstance() {
        return new NotificationNavigator();
    }

    @Override
    public NotificationNavigator get() {
        return newInstance();
    }
}
