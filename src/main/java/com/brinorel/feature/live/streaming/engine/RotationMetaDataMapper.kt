package com.brinorel.feature.live.streaming.engine

import com.google.gson.JsonObject
import net.lanvarel.nanoStream.streamer.util.Rotation

/** The stream's onMetaData value that tells the players how far to turn the picture, in degrees. */
class RotationMetaDataMapper {
    fun mapRotation(rotation: Rotation): String =
        JsonObject().apply { addProperty("VideoRotation", rotation.degrees) }.toString()
}
