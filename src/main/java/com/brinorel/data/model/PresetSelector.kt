package com.brinorel.data.model

/**
 * When a stream settings preset applies. Presets arrive as data and are logged whole when one is
 * picked; nothing in the app reads the selector's fields, so none are declared.
 */
class PresetSelector
