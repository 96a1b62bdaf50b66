/*
 * Supplies ProfileEditor objects that need no dependencies. create() always returns the one shared
 * factory, while get() and newInstance() construct a new ProfileEditor on every call.
 */
package com.brinorel.feature.profile.editor;

import dagger.internal.Factory;

public final class ProfileEditorDefaultFactory implements Factory<ProfileEditor> {
    private static final ProfileEditorDefaultFactory INSTANCE = new ProfileEditorDefaultFactory();

    public static ProfileEditorDefaultFactory create() {
        return INSTANCE;
    }

    public static ProfileEditor newInstance() {
        return new ProfileEditor();
    }

    @Override
    public ProfileEditor get() {
        return newInstance();
    }
}
