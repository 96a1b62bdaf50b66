/*
 * Defines the closed set of actions that can be taken on a chat message: copying its text, or
 * unsending, reporting or deleting a message item. Each subclass compares, hashes and prints by
 * its single field, as a data class would.
 */
package com.brinorel.feature.conversation.item

sealed class ChatAction {

    class CopyAction(val text: String) : ChatAction(){

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // The subclass check means actions of different kinds never compare equal, even when
            // they wrap the same item; e.g. an UnsendAction and a DeleteAction for one message
            // differ.
            if (other !is CopyAction) {
                return false
            }
            return text == other.text
        }

        /**
         * The hash comes from the field alone, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return text.hashCode()
        }

        override fun toString(): String {
            return "Copy(text=$text)"
        }
    }

    class UnsendAction(val item: MessageItem) : ChatAction(){

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UnsendAction) {
                return false
            }
            // Equality here rests on MessageItem's own equals, so two actions match only when
            // their items do.
            return item == other.item
        }

        override fun hashCode(): Int {
            return item.hashCode()
        }

        override fun toString(): String {
            return "Unsend(item=$item)"
        }
    }

    class ReportAction(val item: MessageItem) : ChatAction(){

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ReportAction) {
                return false
            }
            return item == other.item
        }

        override fun hashCode(): Int {
            return item.hashCode()
        }

        override fun toString(): String {
            return "Report(item=$item)"
        }
    }

    class DeleteAction(val item: MessageItem) : ChatAction(){

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DeleteAction) {
                return false
            }
            return item == other.item
        }

        override fun hashCode(): Int {
            return item.hashCode()
        }

        override fun toString(): String {
            return "Delete(item=$item)"
        }
    }
}
