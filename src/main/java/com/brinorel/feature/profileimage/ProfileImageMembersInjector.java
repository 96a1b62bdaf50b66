/*
 * Two static helpers write a FileManager and a PermissionManager into a ProfileImageActivity's
 * fileManager and permissionManager fields. The helpers are independent and can be called in
 * either order.
 */
package com.brinorel.feature.profileimage;

import com.brinorel.core.files.FileManager;
import com.brinorel.core.PermissionManager;
import dagger.MembersInjector;

public final class ProfileImageMembersInjector {
    public static void injectCropper(ProfileImageActivity profileImageActivity, FileManager cropper) {
        profileImageActivity.fileManager = cropper;
    }

    public static void injectUploader(ProfileImageActivity profileImageActivity, PermissionManager uploader) {
        profileImageActivity.permissionManager = uploader;
    }
}
