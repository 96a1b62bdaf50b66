/*
 * Lookup from MessageItem.SendStatus ordinal to case number: SENDING gives 1, UPLOADED gives 2,
 * and any other status, such as ERROR, reads 0.
 */
package com.brinorel.feature.conversation.item;

// Ordinal lookup table for switches over MessageItem.SendStatus.
public final class ListStateSwitchMap {
  public static final int[] $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus =
      new int[MessageItem.SendStatus.values().length];

  static {
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.SENDING.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.UPLOADED.ordinal()] = 2;
  }
}
