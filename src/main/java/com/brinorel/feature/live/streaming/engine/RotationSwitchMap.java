/*
 * Maps each nanoStream Rotation constant to a switch case number from 1 to 4, so a switch over
 * Rotation can look up its case by the constant's ordinal.
 */
package com.brinorel.feature.live.streaming.engine;

import net.lanvarel.nanoStream.streamer.util.Rotation;

// Ordinal lookup table for switches over the nanoStream Rotation.
public final class RotationSwitchMap {
  /**
   * Sized to the number of Rotation constants. Each listed constant stores its 1-based case
   * number, and any constant left out keeps 0, which lands in a switch's default branch.
   */
  public static final int[] $SwitchMap$net$lanvarel$nanoStream$streamer$util$Rotation = new int[Rotation.values().length];

  static {
    $SwitchMap$net$lanvarel$nanoStream$streamer$util$Rotation[Rotation.ROTATION_0.ordinal()] = 1;
    $SwitchMap$net$lanvarel$nanoStream$streamer$util$Rotation[Rotation.ROTATION_180.ordinal()] = 2;
    // The numbers follow the listing order rather than the angle, so ROTATION_180 is case 2 and
    // ROTATION_90 is case 3.
    $SwitchMap$net$lanvarel$nanoStream$streamer$util$Rotation[Rotation.ROTATION_90.ordinal()] = 3;
    $SwitchMap$net$lanvarel$nanoStream$streamer$util$Rotation[Rotation.ROTATION_270.ordinal()] = 4;
  }
}
