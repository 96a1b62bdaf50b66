package com.brinorel.notification

import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.videocall.VideoCallMapper
import com.brinorel.session.SessionPersistenceHelper

/** Reads the video call pushes for the signed-in performer, reporting what it reads. */
class VideoCallNotificationParser(
    private val videoCallReporter: VideoCallReporter,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val videoCallMapper: VideoCallMapper,
)
