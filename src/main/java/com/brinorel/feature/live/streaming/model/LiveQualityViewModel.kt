package com.brinorel.feature.live.streaming.model

/** The live streaming screen's contract names the quality figures under this package. */
typealias LiveQualityViewModel = com.brinorel.feature.live.streaming.viewmodel.LiveQualityViewModel
