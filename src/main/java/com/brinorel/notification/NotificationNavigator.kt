package com.brinorel.notification

import com.brinorel.common.BaseNavigator

/** Opens the screen a tapped notification belongs to. */
class NotificationNavigator : BaseNavigator()
