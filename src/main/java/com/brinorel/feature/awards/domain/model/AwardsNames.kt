package com.brinorel.feature.awards.domain.model

/** The names the awards screen's mappers give the awards row and the requirements state. */
typealias AwardsItem = AwardsItemBO

typealias RequirementStatus = AwardsState.RequirementBO
