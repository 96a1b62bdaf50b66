/*
 * Sets four collaborators of a ConversationActivity, each by a static method that writes one field
 * directly; the calls are independent and may run in any order.
 */
package com.brinorel.feature.conversation;

import com.brinorel.feature.conversation.inject.AudioPlayer;
import com.brinorel.feature.conversation.voicerecord.VoiceRecorder;
import com.brinorel.media.conversion.MediaFileInspector;
import com.brinorel.SystemShareManager;

public final class ConversationActivityInjector {

  public static void injectMediaUtils(ConversationActivity instance, MediaFileInspector mediaUtils) {
    // Nothing here checks the argument, so null is stored unchanged and a repeat call overwrites
    // the field.
    instance.mediaUtils = mediaUtils;
  }

  public static void injectSystemShareManager(ConversationActivity instance,
      SystemShareManager systemShareManager) {
    instance.systemShareManager = systemShareManager;
  }

  /**
   * The AudioPlayer goes into the field named voiceMemoPlayer.
   */
  public static void injectVoiceMemoPlayer(ConversationActivity instance, AudioPlayer voiceMemoPlayer) {
    instance.voiceMemoPlayer = voiceMemoPlayer;
  }

  public static void injectVoiceRecorder(ConversationActivity instance, VoiceRecorder voiceRecorder) {
    instance.voiceRecorder = voiceRecorder;
  }
}
