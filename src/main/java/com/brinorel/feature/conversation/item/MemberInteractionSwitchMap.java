/*
 * Holds two ordinal-indexed tables. One maps MemberInteractionDTO.Type to 1 for ADDEDTOFAVORITES,
 * 2 for CONTENTLIKED and 3 for MEMBERSPENT, and the other maps PerformerPricingCreditDTO to 1 for
 * CREDIT and 2 for COIN.
 */
package com.brinorel.feature.conversation.item;

import org.openapitools.client.models.MemberInteractionDTO;
import org.openapitools.client.models.PerformerPricingCreditDTO;

// Ordinal lookup tables for switches over MemberInteractionDTO.Type and PerformerPricingCreditDTO.
public final class MemberInteractionSwitchMap {
  public static final int[] $SwitchMap$org$openapitools$client$models$MemberInteractionDTO$Type =
      new int[MemberInteractionDTO.Type.values().length];
  /**
   * Declared final without an initializer, so the static block must assign it exactly once; it is
   * non-null only after class initialization finishes.
   */
  public static final int[] $SwitchMap$org$openapitools$client$models$PerformerPricingCreditDTO;

  static {
    $SwitchMap$org$openapitools$client$models$MemberInteractionDTO$Type[MemberInteractionDTO.Type.ADDEDTOFAVORITES.ordinal()] = 1;
    $SwitchMap$org$openapitools$client$models$MemberInteractionDTO$Type[MemberInteractionDTO.Type.CONTENTLIKED.ordinal()] = 2;
    $SwitchMap$org$openapitools$client$models$MemberInteractionDTO$Type[MemberInteractionDTO.Type.MEMBERSPENT.ordinal()] = 3;
    // The array has to be created before its slots are written, because setting entries first
    // would dereference a null field.
    $SwitchMap$org$openapitools$client$models$PerformerPricingCreditDTO =
        new int[PerformerPricingCreditDTO.values().length];
    $SwitchMap$org$openapitools$client$models$PerformerPricingCreditDTO[PerformerPricingCreditDTO.CREDIT.ordinal()] = 1;
    $SwitchMap$org$openapitools$client$models$PerformerPricingCreditDTO[PerformerPricingCreditDTO.COIN.ordinal()] = 2;
  }
}
