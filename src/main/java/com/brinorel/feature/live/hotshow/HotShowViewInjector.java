/*
 * Writes a RotationMapper into a HotShowView's rotationMapper field, replacing whatever was there.
 */
package com.brinorel.feature.live.hotshow;

import com.brinorel.live.role.RotationMapper;

public final class HotShowViewInjector {
  public static void injectRouter(HotShowView instance, RotationMapper rotationMapper) {
    instance.rotationMapper = rotationMapper;
  }
}
