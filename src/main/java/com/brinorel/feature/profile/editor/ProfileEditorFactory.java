/*
 * Builds a ProfileEditorPresenter around a ProfileEditor taken from the held provider. get()
 * routes through newInstance, so both entry points construct presenters the same way.
 */
package com.brinorel.feature.profile.editor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileEditorFactory implements Factory<ProfileEditorPresenter> {
    private final Provider<ProfileEditor> provider;

    public ProfileEditorFactory(Provider<ProfileEditor> provider) {
        this.provider = provider;
    }

    public static ProfileEditorFactory create(Provider<ProfileEditor> provider) {
        return new ProfileEditorFactory(provider);
    }

    public static ProfileEditorPresenter newInstance(Provider<ProfileEditor> helper) {
        // The provider is asked once per presenter. When it is a ProfileEditorDefaultFactory,
        // every presenter gets its own new ProfileEditor.
        return new ProfileEditorPresenter(helper.get());
    }

    @Override
    public ProfileEditorPresenter get() {
        return newInstance(this.provider);
    }
}
