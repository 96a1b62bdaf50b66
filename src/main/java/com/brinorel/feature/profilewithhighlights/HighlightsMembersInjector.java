/*
 * Two static helpers fill a ProfileWithHighlightsFragment's fields: featureConfigHelper gets a
 * RemoteConfigManager and sessionPersistenceHelper gets a SessionPersistenceHelper. Each sets only
 * its own field, so both must run before both fields are set.
 */
package com.brinorel.feature.profilewithhighlights;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.SessionPersistenceHelper;
import dagger.MembersInjector;

public final class HighlightsMembersInjector {
    public static void injectProfile(ProfileWithHighlightsFragment profileWithHighlightsFragment, RemoteConfigManager profile) {
        profileWithHighlightsFragment.featureConfigHelper = profile;
    }

    public static void injectHighlights(ProfileWithHighlightsFragment profileWithHighlightsFragment, SessionPersistenceHelper highlights) {
        profileWithHighlightsFragment.sessionPersistenceHelper = highlights;
    }
}
