/*
 * Array keyed by MessageItem.MediaType ordinal that yields case number 1, 2 or 3 for AUDIO, IMAGE
 * and VIDEO, with the same assignments as the media-type table in the messagesender package.
 */
package com.brinorel.feature.conversation.item;

// Ordinal lookup table for switches over MessageItem.MediaType.
public final class AttachmentTypeSwitchMap {
  /**
   * It is sized from values().length, so every constant has a slot and unlisted ones read 0.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType =
      new int[MessageItem.MediaType.values().length];

  static {
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.AUDIO.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.IMAGE.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$MediaType[MessageItem.MediaType.VIDEO.ordinal()] = 3;
  }
}
