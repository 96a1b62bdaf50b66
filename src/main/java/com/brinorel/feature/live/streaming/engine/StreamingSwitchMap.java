/*
 * Holds two ordinal lookup tables, one for LoggingLiveStreaming.LogLevel and one for
 * AdaptiveBitrateSettings.AdaptiveBitrateMode. A switch over either enum indexes its table by the
 * constant's ordinal and gets a 1-based case number, and constants left out stay at 0. Both tables
 * are filled once, in the static initializer, when the class first loads, and are never changed by
 * this class after that.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.data.model.AdaptiveBitrateSettings;
import com.brinorel.data.model.LoggingLiveStreaming;

// Ordinal lookup tables for switches over the log level and the adaptive bitrate mode.
public final class StreamingSwitchMap {
  /**
   * LOG_LEVEL_MINIMAL, LOG_LEVEL_MODERATE and LOG_LEVEL_VERBOSE map to cases 1, 2 and 3. Any other
   * LogLevel constant reads 0.
   */
  public static final int[] $SwitchMap$com$brinorel$data$model$LoggingLiveStreaming$LogLevel = new int[LoggingLiveStreaming.LogLevel.values().length];
  /**
   * This is a blank final, so the static block must assign it exactly once before the class
   * finishes loading. It is created only after the log level table has been filled.
   */
  public static final int[] $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode;

  static {
    $SwitchMap$com$brinorel$data$model$LoggingLiveStreaming$LogLevel[LoggingLiveStreaming.LogLevel.LOG_LEVEL_MINIMAL.ordinal()] = 1;
    $SwitchMap$com$brinorel$data$model$LoggingLiveStreaming$LogLevel[LoggingLiveStreaming.LogLevel.LOG_LEVEL_MODERATE.ordinal()] = 2;
    $SwitchMap$com$brinorel$data$model$LoggingLiveStreaming$LogLevel[LoggingLiveStreaming.LogLevel.LOG_LEVEL_VERBOSE.ordinal()] = 3;
    // The array is sized to every AdaptiveBitrateMode constant, so indexing by any ordinal stays
    // within bounds even for modes not listed below.
    $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode = new int[AdaptiveBitrateSettings.AdaptiveBitrateMode.values().length];
    $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode[AdaptiveBitrateSettings.AdaptiveBitrateMode.QUALITY_DEGRADE.ordinal()] = 1;
    $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode[AdaptiveBitrateSettings.AdaptiveBitrateMode.FRAME_DROP.ordinal()] = 2;
    $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode[AdaptiveBitrateSettings.AdaptiveBitrateMode.QUALITY_DEGRADE_AND_FRAME_DROP.ordinal()] = 3;
    // DISABLED is case 4, after QUALITY_DEGRADE (1), FRAME_DROP (2) and
    // QUALITY_DEGRADE_AND_FRAME_DROP (3).
    $SwitchMap$com$brinorel$data$model$AdaptiveBitrateSettings$AdaptiveBitrateMode[AdaptiveBitrateSettings.AdaptiveBitrateMode.DISABLED.ordinal()] = 4;
  }
}
