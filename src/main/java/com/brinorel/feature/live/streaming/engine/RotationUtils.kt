package com.brinorel.feature.live.streaming.engine

import net.lanvarel.nanoStream.streamer.util.Rotation

/** The stream rotations of the ways a device is held (see Rotation's names: 90 is portrait). */
object RotationUtils {

    fun isPortraitRotation(rotation: Rotation): Boolean =
        rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270

    /** The rotation for a device orientation in degrees clockwise from upright, to the nearest quarter. */
    fun toRotation(orientation: Int): Rotation = when ((orientation + 45) / 90 % 4) {
        0 -> Rotation.ROTATION_90
        1 -> Rotation.ROTATION_180
        2 -> Rotation.ROTATION_270
        else -> Rotation.ROTATION_0
    }
}
