/*
 * Holds the stream presets to pick from, each bundling its own encoding settings.
 */
package com.brinorel.data.model

data class StreamSettings(
    val presets: List<StreamSettingsPreset>
)
