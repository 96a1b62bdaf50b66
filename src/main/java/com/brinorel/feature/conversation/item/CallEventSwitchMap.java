/*
 * Maps CallInfoMessageDTO.Event ordinals to case numbers, 1 for MISSED and 2 for STARTED.
 */
package com.brinorel.feature.conversation.item;

import org.openapitools.client.models.CallInfoMessageDTO;

// Ordinal lookup table for switches over CallInfoMessageDTO.Event.
public final class CallEventSwitchMap {
  /**
   * Every other Event constant keeps the array default 0, so a lookup on it matches neither
   * number.
   */
  public static final int[] $SwitchMap$org$openapitools$client$models$CallInfoMessageDTO$Event =
      new int[CallInfoMessageDTO.Event.values().length];

  static {
    $SwitchMap$org$openapitools$client$models$CallInfoMessageDTO$Event[CallInfoMessageDTO.Event.MISSED.ordinal()] = 1;
    $SwitchMap$org$openapitools$client$models$CallInfoMessageDTO$Event[CallInfoMessageDTO.Event.STARTED.ordinal()] = 2;
  }
}
