/*
 * Wires four collaborators into fields of a ContentCreationActivity: a MediaFileInspector, a
 * MediaValidator, an ImageCropper and a RemoteConfigManager. Each static method performs one plain
 * assignment that replaces any earlier value, and the methods share no state, so they may be
 * called in any order.
 */
package com.brinorel.feature.influencery.mystory.preview;

import com.brinorel.feed.content.MediaValidator;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.media.conversion.MediaFileInspector;
import com.brinorel.ui.ImageCropper;
import dagger.MembersInjector;

public final class ContentCreationInjector {
    public static void injectController(ContentCreationActivity instance, MediaFileInspector mediaUtils) {
        instance.mediaUtils = mediaUtils;
    }

    public static void injectDraftStore(ContentCreationActivity instance, MediaValidator storyFileManager) {
        instance.storyFileManager = storyFileManager;
    }

    public static void injectUploadTracker(ContentCreationActivity instance, ImageCropper storyCropUtil) {
        instance.storyCropUtil = storyCropUtil;
    }

    public static void injectContentStore(ContentCreationActivity instance, RemoteConfigManager featureConfigHelper) {
        instance.featureConfigHelper = featureConfigHelper;
    }
}
