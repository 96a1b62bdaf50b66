package com.brinorel.feature.profile.edit.profilebioeditor;

import com.brinorel.config.RemoteConfigManager;
import i.b;

public final class ProfileBioEditorMembersInjector implements b<ProfileBioEditorActivity> {
    /**
     * Writes straight to the field, which must therefore stay accessible from this package.
     */
    public static void injectEditor(ProfileBioEditorActivity profileBioEditorActivity, RemoteConfigManager editor) {
        profileBioEditorActivity.remoteConfigManager = editor;
    }
}
