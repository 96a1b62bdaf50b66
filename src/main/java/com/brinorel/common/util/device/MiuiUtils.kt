package com.brinorel.common.util.device

/** Device checks for Xiaomi's MIUI, whose notification and background rules differ; handed to the navigators. */
class MiuiUtils
