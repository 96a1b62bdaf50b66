/*
 * One static helper writes a RemoteConfigManager into a ProfileBioEditorActivity's
 * remoteConfigManager field and leaves its other state alone.
 */
package com.brinorel.feature.profile.edit.profilebioeditor;

import com.brinorel.config.RemoteConfigManager;
import dagger.MembersInjector;

public final class ProfileBioEditorMembersInjector {
    public static void injectEditor(ProfileBioEditorActivity profileBioEditorActivity, RemoteConfigManager editor) {
        profileBioEditorActivity.remoteConfigManager = editor;
    }
}
