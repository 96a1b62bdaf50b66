package com.brinorel.settings.debug

import androidx.fragment.app.Fragment
import com.brinorel.image.PingHelper
import javax.inject.Inject

/** Debug settings: the WebRTC servers' ping report. */
class WebRtcPingReportFragment : Fragment() {

    @Inject
    lateinit var pingHelper: PingHelper
}
