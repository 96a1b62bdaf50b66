package com.brinorel.feature.refer.model

/** What the refer-a-friend screen shows: the performer's referral link, income and referred creators. */
data class ReferralDataVM(
    val referralLink: String,
    val referralIncome: String,
    val referredCreatorsCount: Int
)
