package com.brinorel.jaws.mapper

import com.brinorel.data.jaws.JawsMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Reads the messages the messaging socket delivers: the first argument of an event is the message
 * as JSON.
 */
class JawsDataMapper(private val gson: Gson) {

    /** The message, or null when the event carries none or it can't be read. */
    fun mapMessage(args: Array<Any>?): JawsMessage? {
        val json = args?.firstOrNull() ?: return null
        return try {
            gson.fromJson(json.toString(), JawsMessage::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
