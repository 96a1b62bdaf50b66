/*
 * Marker view contract for the maintenance screen that adds nothing to BaseView.
 */
package com.brinorel.feature.maintenance

import com.brinorel.common.view.BaseView

interface MaintenanceView : BaseView
