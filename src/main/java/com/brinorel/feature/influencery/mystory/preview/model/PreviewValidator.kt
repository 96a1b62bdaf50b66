/*
 * Checks draft details and reports each broken rule as a ValidationError. The price variant adds a
 * price check on top of the title and description checks, and the boolean helpers only test
 * whether the list is empty.
 */
package com.brinorel.feature.influencery.mystory.preview.model

import com.brinorel.ui.view.item.PriceOption

class PreviewValidator {

    enum class ValidationError { TITLE, DESCRIPTION, PRICE }

    fun collectErrors(
        title: String,
        description: String?
    ): MutableList<ValidationError> {
        val errors = mutableListOf<ValidationError>()

        if (title.isBlank()) errors.add(ValidationError.TITLE)

        // Length is counted in code points, so an emoji stored as a surrogate pair counts as one.
        // For example, 14 fails, 15 and 80 pass, and 81 fails. The MIN_VALUE fallback only applies
        // to null, which is flagged anyway.
        val descLength = description?.codePointCount(0, description.length) ?: Int.MIN_VALUE
        val isDescriptionInvalid = description == null || descLength < 15 || descLength > 80
        if (isDescriptionInvalid) errors.add(ValidationError.DESCRIPTION)

        return errors
    }

    fun collectErrorsWithPrice(
        title: String,
        description: String?,
        price: PriceOption?
    ): MutableList<ValidationError> {
        val errors = collectErrors(title, description).toMutableList()

        if (price == null) errors.add(ValidationError.PRICE)

        return errors
    }

    fun isDetailsValid(title: String, description: String?): Boolean =
        collectErrors(title, description).isEmpty()

    fun isValidWithPrice(title: String, description: String?, price: PriceOption?): Boolean =
        collectErrorsWithPrice(title, description, price).isEmpty()
}
