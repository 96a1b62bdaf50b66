/*
 * Maps MessageItem.SendStatus ordinals to case numbers: SENDING to 1, ERROR to 2 and UPLOADED to
 * 3.
 */
package com.brinorel.feature.conversation.usecase;

import com.brinorel.feature.conversation.item.MessageItem;

// Ordinal lookup table for switches over MessageItem.SendStatus.
public final class UploadStateSwitchMap {
  public static final int[] $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus =
      new int[MessageItem.SendStatus.values().length];

  static {
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.SENDING.ordinal()] = 1;
    // Unlike the two-entry SendStatus tables in the item package, this table gives ERROR its own
    // case number, and the numbers apply only to this table.
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.ERROR.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$conversation$item$MessageItem$SendStatus[MessageItem.SendStatus.UPLOADED.ordinal()] = 3;
  }
}
