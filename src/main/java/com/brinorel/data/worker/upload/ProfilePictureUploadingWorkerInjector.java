/*
 * Dagger member injection for ProfilePictureUploadingWorker: injectLoader assigns the given
 * ProfilePictureUploader to the worker's profilePictureMediaManager field.
 */
package com.brinorel.data.worker.upload;

import com.brinorel.data.worker.loader.profilepicture.ProfilePictureUploader;

public final class ProfilePictureUploadingWorkerInjector {
  public static void injectLoader(ProfilePictureUploadingWorker instance,
      ProfilePictureUploader loader) {
    instance.profilePictureMediaManager = loader;
  }
}
