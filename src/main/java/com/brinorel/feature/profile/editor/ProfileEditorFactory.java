package com.brinorel.feature.profile.editor;

import i.c.c;
import n.a.a;

public final class ProfileEditorFactory implements c<ProfileEditorPresenter> {
    private final a<ProfileEditor> provider;

    public ProfileEditorFactory(a<ProfileEditor> provider) {
        this.provider = provider;
    }

    public static ProfileEditorFactory create(a<ProfileEditor> provider) {
        return new ProfileEditorFactory(provider);
    }

    /**
     * The editor is obtained from the provider per call, and a new presenter is built around it.
     */
    public static ProfileEditorPresenter newInstance(a<ProfileEditor> helper) {
        return new ProfileEditorPresenter(helper.get());
    }

    @Override
    public ProfileEditorPresenter get() {
        return newInstance(this.provider);
    }
}
