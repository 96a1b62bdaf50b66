/*
 * A price option that also carries an optional tag, so two instances are equal only when the
 * parent's equality holds and their tags match.
 */
package com.brinorel.feature.profile.model

import com.brinorel.ui.view.item.PriceOption

class PerformerTagVM(text: String, price: Float, val tag: String?) : PriceOption(text, price) {

    /** The label, under the name the subscription editor shows it. */
    val title: String get() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformerTagVM) return false
        // Checking the parent first makes the tag an extra condition, never a replacement;
        // hashCode mixes the tag in the same way.
        if (!super.equals(other)) return false

        return tag == other.tag
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }
}
