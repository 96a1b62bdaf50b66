/*
 * Maps LiveEventFuncDto.LiveStatus constants to switch case numbers. HOT_SHOW is 1, PRE_VIP_SHOW
 * is 2 and VIP_SHOW is 3, and every other status keeps 0.
 */
package com.brinorel.feature.live.streaming.privat;

import com.brinorel.data.model.live.response.LiveEventFuncDto;

// Ordinal lookup table for switches over LiveEventFuncDto.LiveStatus.
public final class LiveStatusSwitchMap {
  /**
   * Sized to the full count of LiveStatus values, so a lookup by any status ordinal stays in
   * bounds. Unlisted statuses read 0 and fall to a switch's default branch.
   */
  public static final int[] $SwitchMap$com$brinorel$data$model$live$response$LiveEventFuncDto$LiveStatus = new int[LiveEventFuncDto.LiveStatus.values().length];

  static {
    $SwitchMap$com$brinorel$data$model$live$response$LiveEventFuncDto$LiveStatus[LiveEventFuncDto.LiveStatus.HOT_SHOW.ordinal()] = 1;
    $SwitchMap$com$brinorel$data$model$live$response$LiveEventFuncDto$LiveStatus[LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW.ordinal()] = 2;
    $SwitchMap$com$brinorel$data$model$live$response$LiveEventFuncDto$LiveStatus[LiveEventFuncDto.LiveStatus.VIP_SHOW.ordinal()] = 3;
  }
}
