/*
 * Maps MessageDTOWrapper.UploadStatus ordinals to case numbers, ERROR to 1 and LOADING to 2; any
 * other status keeps the array default 0.
 */
package com.brinorel.feature.conversation.item;

import com.brinorel.data.model.MessageDTOWrapper;

// Ordinal lookup table for switches over MessageDTOWrapper.UploadStatus.
public final class MessageUploadStatusSwitchMap {
  /**
   * There is one slot per constant, so every ordinal indexes within bounds.
   */
  public static final int[] $SwitchMap$com$brinorel$data$model$MessageDTOWrapper$UploadStatus =
      new int[MessageDTOWrapper.UploadStatus.values().length];

  static {
    $SwitchMap$com$brinorel$data$model$MessageDTOWrapper$UploadStatus[MessageDTOWrapper.UploadStatus.ERROR.ordinal()] = 1;
    $SwitchMap$com$brinorel$data$model$MessageDTOWrapper$UploadStatus[MessageDTOWrapper.UploadStatus.LOADING.ordinal()] = 2;
  }
}
