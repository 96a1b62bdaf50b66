/*
 * Builds a HighlightStoryItemSelector around a StoryUploadStatusResolver drawn from the held
 * provider. get() delegates to newInstance, so both paths build selectors identically.
 */
package com.brinorel.feature.profilewithhighlights.highlight;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HighlightsViewModelFactory implements Factory<HighlightStoryItemSelector> {
    private final Provider<StoryUploadStatusResolver> provider;

    public HighlightsViewModelFactory(Provider<StoryUploadStatusResolver> provider) {
        this.provider = provider;
    }

    public static HighlightsViewModelFactory create(Provider<StoryUploadStatusResolver> provider) {
        return new HighlightsViewModelFactory(provider);
    }

    public static HighlightStoryItemSelector newInstance(Provider<StoryUploadStatusResolver> holder) {
        // One resolver is requested per selector. When the provider is a HighlightsDefaultFactory,
        // every selector gets its own new resolver.
        return new HighlightStoryItemSelector(holder.get());
    }

    @Override
    public HighlightStoryItemSelector get() {
        return newInstance(this.provider);
    }
}
