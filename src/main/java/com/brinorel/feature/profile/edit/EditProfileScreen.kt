/*
 * A view type for the edit screen that adds nothing to EditProfileView.
 */
package com.brinorel.feature.profile.edit

interface EditProfileScreen : EditProfileView
