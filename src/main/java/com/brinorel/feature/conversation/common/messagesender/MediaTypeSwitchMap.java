/*
 * Lookup table that turns a MessageItem.MediaType value into a case number: index by the
 * constant's ordinal to read 1 for AUDIO, 2 for IMAGE or 3 for VIDEO.
 */
package com.brinorel.feature.conversation.common.messagesender;

import com.brinorel.feature.conversation.item.MessageItem;

// Ordinal lookup table for switches over MessageItem.MediaType.
public final class MediaTypeSwitchMap {
  /**
   * There is one slot per enum constant, so any ordinal is in range, and constants not listed
   * below stay 0.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType =
      new int[MessageItem.MediaType.values().length];

  static {
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.AUDIO.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.IMAGE.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.VIDEO.ordinal()] = 3;
  }
}
