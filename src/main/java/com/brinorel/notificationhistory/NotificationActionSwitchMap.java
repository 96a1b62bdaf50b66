/*
 * Empty holder class whose private constructor blocks outside instantiation.
 */
package com.brinorel.notificationhistory;

final class NotificationActionSwitchMap {
    private NotificationActionSwitchMap() {
        //private
    }
}
