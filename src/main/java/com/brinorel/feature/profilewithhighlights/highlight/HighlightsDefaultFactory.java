/*
 * Supplies StoryUploadStatusResolver objects that need no dependencies. create() always returns
 * the single static factory instance, while get() and newInstance() build a new resolver on every
 * call.
 */
package com.brinorel.feature.profilewithhighlights.highlight;

import dagger.internal.Factory;

public final class HighlightsDefaultFactory implements Factory<StoryUploadStatusResolver> {
    private static final HighlightsDefaultFactory INSTANCE = new HighlightsDefaultFactory();

    public static HighlightsDefaultFactory create() {
        return INSTANCE;
    }

    public static StoryUploadStatusResolver newInstance() {
        return new StoryUploadStatusResolver();
    }

    @Override
    public StoryUploadStatusResolver get() {
        return newInstance();
    }
}
