package com.brinorel.feature.profilewithhighlights.highlight;

import i.c.c;
import n.a.a;

public final class HighlightsViewModelFactory implements c<HighlightStoryItemSelector> {
    private final a<StoryUploadStatusResolver> provider;

    public HighlightsViewModelFactory(a<StoryUploadStatusResolver> provider) {
        this.provider = provider;
    }

    public static HighlightsViewModelFactory create(a<StoryUploadStatusResolver> provider) {
        return new HighlightsViewModelFactory(provider);
    }

    /**
     * The resolver is fetched through get() on each call, so two selectors share one resolver only
     * if the provider returns the same instance.
     */
    public static HighlightStoryItemSelector newInstance(a<StoryUploadStatusResolver> holder) {
        return new HighlightStoryItemSelector(holder.get());
    }

    @Override
    public HighlightStoryItemSelector get() {
        // Returns a new selector every time; scoping, if any, must come from the caller.
        return newInstance(this.provider);
    }
}
