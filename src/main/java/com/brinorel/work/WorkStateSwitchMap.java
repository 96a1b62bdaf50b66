/*
 * Empty holder class whose private constructor blocks outside instantiation.
 */
package com.brinorel.work;

final class WorkStateSwitchMap {

    private WorkStateSwitchMap() {
        //no instance
    }
}
