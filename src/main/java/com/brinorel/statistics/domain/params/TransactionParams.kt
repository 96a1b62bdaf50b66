package com.brinorel.statistics.domain.params

import com.brinorel.data.model.PretenceGroup
import com.brinorel.statistics.domain.model.DateInterval

/** One transaction of a performer. */
data class TransactionParams(val performerId: Int, val transactionId: Int)

/** A performer's transactions of an interval, in the pretence groups given (all when null). */
data class TransactionsParams(val performerId: Int, val interval: DateInterval, val pretenceGroups: Set<PretenceGroup>?)
