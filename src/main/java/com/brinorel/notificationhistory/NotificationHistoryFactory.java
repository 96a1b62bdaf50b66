/*
 * Supplies NotificationHistoryConnectorImpl objects through one shared factory instance. Create
 * returns that instance, and each get() or newInstance call constructs a new connector that takes
 * no dependencies.
 */
package com.brinorel.notificationhistory;

import dagger.internal.Factory;

public final class NotificationHistoryFactory implements Factory<NotificationHistoryConnectorImpl> {

    private static final NotificationHistoryFactory INSTANCE =
            new NotificationHistoryFactory();

    public static NotificationHistoryFactory create() {
        return INSTANCE;
    }

    public static NotificationHistoryConnectorImpl newInstance() {
        return new NotificationHistoryConnectorImpl();
    }

    @Override
    public NotificationHistoryConnectorImpl get() {
        return newInstance();
    }
}
