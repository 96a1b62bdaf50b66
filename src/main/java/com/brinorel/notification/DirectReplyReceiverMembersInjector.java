/*
 * Sets a DirectReplyReceiver's notification center and text-sending use case by writing its fields
 * directly, one static call per dependency, so those fields must be visible within this package.
 */
package com.brinorel.notification;

import com.brinorel.feature.conversation.usecase.SendTextMessageUseCase;

public final class DirectReplyReceiverMembersInjector {

    public static void injectNotificationCenter(DirectReplyReceiver instance, NotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

    public static void injectSendTextMessageUseCase(DirectReplyReceiver instance, SendTextMessageUseCase sendTextMessageUseCase) {
        instance.sendTextMessageUseCase = sendTextMessageUseCase;
    }
}
