/*
 * Hands a SessionPersistenceHelper to a ContentCreationPriceSelectorFragment by assigning its
 * sessionPersistenceHelper field, and since nothing is checked, a null argument is stored as is.
 */
package com.brinorel.feature.influencery.mystory.preview.priceselector;

import com.brinorel.session.SessionPersistenceHelper;
import dagger.MembersInjector;

public final class ContentCreationPriceSelectorInjector {
    public static void injectPriceStore(ContentCreationPriceSelectorFragment instance, SessionPersistenceHelper sessionPersistenceHelper) {
        instance.sessionPersistenceHelper = sessionPersistenceHelper;
    }
}
