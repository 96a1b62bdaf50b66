/*
 * Converts a streamer Rotation into the orientation event type used by the live streaming
 * connector.
 */
package com.brinorel.live.role

import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged
import net.lanvarel.nanoStream.streamer.util.Rotation

class RotationMapper {
    fun toStreamingOrientation(rotation: Rotation): OrientationChanged {
        // There is no else branch, so this compiles only while these four cases cover every
        // Rotation value; 0 maps to reverse landscape and 180 to landscape.
        return when (rotation) {
            Rotation.ROTATION_0 -> OrientationChanged.ROTATION_LANDSCAPE_REVERSE
            Rotation.ROTATION_90 -> OrientationChanged.ROTATION_PORTRAIT
            Rotation.ROTATION_180 -> OrientationChanged.ROTATION_LANDSCAPE
            Rotation.ROTATION_270 -> OrientationChanged.ROTATION_PORTRAIT_REVERSE
        }
    }
}
