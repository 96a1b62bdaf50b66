/*
 * Stores a MediaFileInspector in a CropActivity's dependency field by direct assignment, replacing
 * any earlier value.
 */
package com.brinorel.feature.crop;

import com.brinorel.media.conversion.MediaFileInspector;
import dagger.MembersInjector;

public final class CropActivityInjector {
    public static void injectController(CropActivity instance, MediaFileInspector mediaUtils) {
        instance.dependency = mediaUtils;
    }
}
