/*
 * Deserializes each JSON object as MemberInteractionDTO to read its type, then parses the same
 * object again into a more specific DTO chosen by that type. Callers get a mixed list of subtypes
 * in input order, typed as Any.
 */
package com.brinorel.data.mapper

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.openapitools.client.models.ContentInteractionDTO
import org.openapitools.client.models.MemberInteractionDTO
import org.openapitools.client.models.MemberSpentInteractionDTO

/**
 * Parses MemberInteractionDTO to handle polymorphism
 */
class InteractionListParser(
    private val gson: Gson,
) {
    fun parseInteractions(json: List<JsonObject>?): List<Any> {
        // A null list yields an empty result instead of failing.
        if (json == null) {
            return emptyList()
        }
        val result = mutableListOf<Any>()

        json.forEach { element ->
            val interaction = gson.fromJson(element, MemberInteractionDTO::class.java)
            var interactionClass: Any? = interaction

            // A null type keeps the base DTO; CONTENTCOMMENTED and CONTENTLIKED share
            // ContentInteractionDTO, and unlisted types also stay as the base object.
            interaction.type?.let { type: MemberInteractionDTO.Type ->
                interactionClass =
                    when (type) {
                        MemberInteractionDTO.Type.CONTENTCOMMENTED,
                        MemberInteractionDTO.Type.CONTENTLIKED,
                        -> gson.fromJson(element, ContentInteractionDTO::class.java)

                        MemberInteractionDTO.Type.MEMBERSPENT -> gson.fromJson(element, MemberSpentInteractionDTO::class.java)

                        else -> interaction
                    }
            }

            // Only a null parse result is skipped.
            interactionClass?.let { result.add(it) }
        }

        return result
    }
}
