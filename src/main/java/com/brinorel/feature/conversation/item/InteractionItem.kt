/*
 * Holds one interaction's display text and formatted time, compared and hashed by both values.
 */
package com.brinorel.feature.conversation.item

class InteractionItem(val interaction: String, val dateTime: String){


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InteractionItem) {
            return false
        }
        return interaction == other.interaction && dateTime == other.dateTime
    }

    override fun hashCode(): Int {
        // Multiplying by 31 means swapping the two strings usually gives a different hash.
        return interaction.hashCode() * 31 + dateTime.hashCode()
    }

    override fun toString(): String {
        return "InteractionVM(interaction=$interaction, dateTime=$dateTime)"
    }
}
