package com.brinorel.feature.profile.editor

import com.brinorel.feature.profile.model.PerformerTagVM
import com.brinorel.ui.format.CreditFormatter
import org.openapitools.client.models.SubscriptionPackageDTO

/** The subscription packages as the fee picker lists them: the price as its label, the package id as its tag. */
class SubscriptionPackageMapper {

    fun map(packages: List<SubscriptionPackageDTO>?): List<PerformerTagVM> = packages.orEmpty().map {
        val price = it.price ?: 0f
        PerformerTagVM(CreditFormatter.format(price), price, it.id)
    }
}
