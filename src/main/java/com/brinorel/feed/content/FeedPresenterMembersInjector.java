/*
 * Static helpers that set the dependencies of a BaseMediaPickerActivity, with each method writing
 * its second argument into one field of the given activity. The methods read no shared state and
 * need no particular call order. A later call for the same field overwrites the earlier value.
 */
package com.brinorel.feed.content;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.core.files.FileManager;
import com.brinorel.session.UserPreferences;
import com.brinorel.core.presenter.PresenterCallbacks;
import com.brinorel.feature.videocall.VideoCallManager;
import com.brinorel.core.PermissionManager;
import com.brinorel.navigation.story.StoryNavigator;

public final class FeedPresenterMembersInjector<T extends PresenterCallbacks> {
    /**
     * This is a plain assignment with no null check, so passing null leaves the field null. The
     * same holds for every method below.
     */
    public static <T extends PresenterCallbacks> void injectAppInformation(BaseMediaPickerActivity<T> baseMediaPickerActivity, AppInformation appInformation) {
        baseMediaPickerActivity.appInformation = appInformation;
    }

    /**
     * The RemoteConfigManager is stored in the field named featureConfigHelper, so code that reads
     * featureConfigHelper receives this object.
     */
    public static <T extends PresenterCallbacks> void injectRemoteConfigManager(BaseMediaPickerActivity<T> baseMediaPickerActivity, RemoteConfigManager remoteConfigManager) {
        baseMediaPickerActivity.featureConfigHelper = remoteConfigManager;
    }

    public static <T extends PresenterCallbacks> void injectFileManager(BaseMediaPickerActivity<T> baseMediaPickerActivity, FileManager fileManager) {
        baseMediaPickerActivity.fileManager = fileManager;
    }

    public static <T extends PresenterCallbacks> void injectMediaValidator(BaseMediaPickerActivity<T> baseMediaPickerActivity, MediaValidator mediaValidator) {
        baseMediaPickerActivity.mediaValidator = mediaValidator;
    }

    public static <T extends PresenterCallbacks> void injectPermissionManager(BaseMediaPickerActivity<T> baseMediaPickerActivity, PermissionManager permissionManager) {
        baseMediaPickerActivity.permissionManager = permissionManager;
    }

    /**
     * The UserPreferences object goes into sharedPreferencesHelper, a field whose name does not
     * match its type.
     */
    public static <T extends PresenterCallbacks> void injectUserPreferences(BaseMediaPickerActivity<T> baseMediaPickerActivity, UserPreferences userPreferences) {
        baseMediaPickerActivity.sharedPreferencesHelper = userPreferences;
    }

    public static <T extends PresenterCallbacks> void injectStoryNavigator(BaseMediaPickerActivity<T> baseMediaPickerActivity, StoryNavigator storyNavigator) {
        baseMediaPickerActivity.storyNavigator = storyNavigator;
    }

    public static <T extends PresenterCallbacks> void injectVideoCallManager(BaseMediaPickerActivity<T> baseMediaPickerActivity, VideoCallManager videoCallManager) {
        baseMediaPickerActivity.videoCallManager = videoCallManager;
    }
}
