/*
 * A generic static helper writes a ProfileNavigator into the profileNavigator field of an
 * EditProfileActivity, whatever presenter type T the activity uses.
 */
package com.brinorel.feature.profile.edit;

import com.brinorel.feature.profile.ProfileNavigator;
import dagger.MembersInjector;

public final class EditProfileMembersInjector<T extends EditProfilePresenterContract> {
    public static <T extends EditProfilePresenterContract> void injectProfile(EditProfileActivity<T> editProfileActivity, ProfileNavigator navigator) {
        editProfileActivity.profileNavigator = navigator;
    }
}
