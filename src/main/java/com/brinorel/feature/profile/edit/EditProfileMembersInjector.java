package com.brinorel.feature.profile.edit;

import com.brinorel.feature.profile.ProfileNavigator;
import i.b;

/**
 * The type parameter only carries the activity's presenter type through; injection ignores it.
 */
public final class EditProfileMembersInjector<T extends EditProfilePresenterContract> implements b<EditProfileActivity<T>> {
    public static <T extends EditProfilePresenterContract> void injectProfile(EditProfileActivity<T> editProfileActivity, ProfileNavigator navigator) {
        editProfileActivity.profileNavigator = navigator;
    }
}
