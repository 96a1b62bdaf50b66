/*
 * Sets the SessionPersistenceHelper field on a ListItemView of any ItemModel type; the class's own
 * type parameter is unused by its static method.
 */
package com.brinorel.ui.view.item;

import com.brinorel.session.SessionPersistenceHelper;

public final class ListItemMembersInjector<I extends ItemModel> {

    public static <I extends ItemModel> void injectSessionPersistenceHelper(ListItemView<I> instance,
                                                                            SessionPersistenceHelper sessionPersistenceHelper) {
        instance.sessionPersistenceHelper = sessionPersistenceHelper;
    }
}
