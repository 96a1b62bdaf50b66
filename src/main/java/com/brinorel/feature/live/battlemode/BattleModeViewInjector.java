/*
 * Stores a RotationMapper on a BattleModeDescriptionDialogFragment by writing its field directly.
 */
package com.brinorel.feature.live.battlemode;

import com.brinorel.live.role.RotationMapper;

public final class BattleModeViewInjector {
  /**
   * This is a plain field write with no null check, so a null argument leaves the field null.
   */
  public static void injectRouter(BattleModeDescriptionDialogFragment instance,
      RotationMapper rotationMapper) {
    instance.rotationMapper = rotationMapper;
  }
}
