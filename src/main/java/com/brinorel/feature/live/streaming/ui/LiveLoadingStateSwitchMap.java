/*
 * Maps LiveLoadingView.State constants to switch case numbers. PREPARING is 1, CHECKING_CONNECTION
 * 2, STARTING_LIVE 3, LIVE_STARTED 4 and RECONNECTING 5. Any state not listed keeps 0.
 */
package com.brinorel.feature.live.streaming.ui;

// Ordinal lookup table for switches over LiveLoadingView.State.
public final class LiveLoadingStateSwitchMap {
  /**
   * Sized to the State value count, so every ordinal is a valid index. A switch reads the slot for
   * the current state's ordinal, and 0 there sends it to the default branch.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State = new int[LiveLoadingView.State.values().length];

  static {
    $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State[LiveLoadingView.State.PREPARING.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State[LiveLoadingView.State.CHECKING_CONNECTION.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State[LiveLoadingView.State.STARTING_LIVE.ordinal()] = 3;
    $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State[LiveLoadingView.State.LIVE_STARTED.ordinal()] = 4;
    $SwitchMap$com$brinorel$feature$live$streaming$ui$LiveLoadingView$State[LiveLoadingView.State.RECONNECTING.ordinal()] = 5;
  }
}
