/*
 * Lookup from MessageItem.SendStatus ordinal to case number, with SENDING as 1 and UPLOADED as 2;
 * other statuses, ERROR included, read 0.
 */
package com.brinorel.feature.conversation.item;

// Ordinal lookup table for switches over MessageItem.SendStatus.
public final class SendingStateSwitchMap {
  public static final int[] $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus =
      new int[MessageItem.SendStatus.values().length];

  static {
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.SENDING.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.UPLOADED.ordinal()] = 2;
  }
}
