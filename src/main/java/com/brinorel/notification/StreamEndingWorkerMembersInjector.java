/*
 * Sets a StreamEndingWorker's live-string completable use case and notification center by
 * assigning its fields directly, one static method per field, with no null checks or ordering
 * between them.
 */
package com.brinorel.notification;

import com.brinorel.domain.live.usecase.LiveStringCompletableUseCase;

public final class StreamEndingWorkerMembersInjector {

    public static void injectLiveStringCompletableUseCase(StreamEndingWorker instance, LiveStringCompletableUseCase liveStringCompletableUseCase) {
        instance.liveStringCompletableUseCase = liveStringCompletableUseCase;
    }

    public static void injectNotificationCenter(StreamEndingWorker instance, NotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

}
