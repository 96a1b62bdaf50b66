/*
 * Empty holder class whose private constructor blocks outside instantiation.
 */
package com.brinorel.notificationhistory.filters.group;

final class FilterGroupSwitchMap {

    private FilterGroupSwitchMap() {
    }
}
