/*
 * Supplies WorkStateMapper objects for Dagger. With no dependencies, it needs only the single
 * shared instance returned by create(), and each get() makes a new mapper.
 */
package com.brinorel.data.worker.loader.profilepicture;

public final class ProfilePictureSimpleFactory implements dagger.internal.Factory<WorkStateMapper> {
  private static final ProfilePictureSimpleFactory INSTANCE = new ProfilePictureSimpleFactory();

  public static ProfilePictureSimpleFactory create() {
    return INSTANCE;
  }

  public static WorkStateMapper newInstance() {
    return new WorkStateMapper();
  }

  @Override
  public WorkStateMapper get() {
    return newInstance();
  }
}
