/*
 * Assigns the given FileManager to a ThumbnailPickerActivity's fileManager field, overwriting
 * whatever value it held before.
 */
package com.brinorel.feature.influencery.thumbnailextract;

import com.brinorel.core.files.FileManager;
import dagger.MembersInjector;

public final class ThumbnailPickerInjector {
    public static void injectController(ThumbnailPickerActivity instance, FileManager fileManager) {
        instance.fileManager = fileManager;
    }
}
