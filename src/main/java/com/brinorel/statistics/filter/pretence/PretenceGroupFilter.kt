/*
 * A titled, selectable filter entry bound to one PretenceGroup; selected unless stated otherwise.
 */
package com.brinorel.statistics.filter.pretence

import com.brinorel.data.model.PretenceGroup
import com.brinorel.ui.filters.base.FilterItem

class PretenceGroupFilter(
    title: String,
    val pretenceGroup: PretenceGroup,
    selected: Boolean = true
) : FilterItem(title, selected)
