/*
 * Supplies massmessage-package UploadStatusMapper objects for Dagger. With no dependencies, one
 * shared factory instance serves every caller, while each get() still returns a new mapper.
 */
package com.brinorel.data.worker.loader.massmessage;

public final class MassMessageSimpleFactory implements dagger.internal.Factory<UploadStatusMapper> {
  private static final MassMessageSimpleFactory INSTANCE = new MassMessageSimpleFactory();

  public static MassMessageSimpleFactory create() {
    return INSTANCE;
  }

  public static UploadStatusMapper newInstance() {
    return new UploadStatusMapper();
  }

  @Override
  public UploadStatusMapper get() {
    return newInstance();
  }
}
