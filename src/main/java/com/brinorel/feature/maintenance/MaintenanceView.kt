package com.brinorel.feature.maintenance

import com.brinorel.base.mvp.BaseView

/**
 * Marker interface; the maintenance screen needs nothing beyond the base view.
 */
interface MaintenanceView : BaseView
