/*
 * Supplies a new MainView on every request, through the shared singleton Factory or the static
 * create method.
 */
package com.brinorel.feature.influencery.mystory.preview;

import dagger.internal.Factory;

public final class ContentCreationFactory implements Factory<MainView> {
    private static final ContentCreationFactory instance = new ContentCreationFactory();

    public static ContentCreationFactory getInstance() {
        return instance;
    }

    public static MainView create() {
        return new MainView();
    }

    @Override
    public MainView get() {
        // Delegates to create, so each get returns a distinct instance.
        return create();
    }
}
