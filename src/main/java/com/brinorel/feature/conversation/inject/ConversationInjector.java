/*
 * Sets a VoicePlayer's permissionManager field from the given PermissionManager, so that field
 * must be non-private.
 */
package com.brinorel.feature.conversation.inject;

import com.brinorel.core.PermissionManager;
import dagger.MembersInjector;

public final class ConversationInjector {
    public static void bindConversation(VoicePlayer instance, PermissionManager conversation) {
        instance.permissionManager = conversation;
    }
}
