/*
 * Sets a ContentCreationDescriptionFragment's remoteConfigManager field by direct assignment, and
 * a repeated call replaces the previous RemoteConfigManager.
 */
package com.brinorel.feature.influencery.mystory.preview.description;

import com.brinorel.config.RemoteConfigManager;
import dagger.MembersInjector;

public final class ContentCreationDescriptionInjector {
    public static void injectContentStore(ContentCreationDescriptionFragment instance, RemoteConfigManager remoteConfigManager) {
        instance.remoteConfigManager = remoteConfigManager;
    }
}
