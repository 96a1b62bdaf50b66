/*
 * Empty holder class whose private constructor blocks outside instantiation.
 */
package com.brinorel.work.media;

final class MediaTypeSwitchMap {

    private MediaTypeSwitchMap() {
        //no instance
    }
}
