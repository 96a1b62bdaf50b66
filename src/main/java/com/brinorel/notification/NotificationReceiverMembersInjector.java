/*
 * Fills the two upload use cases of the nested NotificationUploadCenter.NotificationReceiver, one
 * for messages and one for story items, by writing its fields directly through separate static
 * methods with no null checks.
 */
package com.brinorel.notification;

import com.brinorel.feature.mystory.upload.MessageUploadUseCase;
import com.brinorel.feature.mystory.upload.StoryItemUploadUseCase;

public final class NotificationReceiverMembersInjector {

    public static void injectMessageUploadUseCase(NotificationUploadCenter.NotificationReceiver instance, MessageUploadUseCase messageUploadUseCase) {
        instance.messageUploadUseCase = messageUploadUseCase;
    }

    public static void injectStoryItemUploadUseCase(NotificationUploadCenter.NotificationReceiver instance, StoryItemUploadUseCase storyItemUploadUseCase) {
        instance.storyItemUploadUseCase = storyItemUploadUseCase;
    }

}
