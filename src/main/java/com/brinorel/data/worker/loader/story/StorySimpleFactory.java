/*
 * Supplies story-package UploadStatusMapper objects for Dagger, separate from the massmessage one.
 * A single shared, dependency-free factory instance serves all callers, and each get() creates a
 * new mapper.
 */
package com.brinorel.data.worker.loader.story;

public final class StorySimpleFactory implements dagger.internal.Factory<UploadStatusMapper> {
  private static final StorySimpleFactory INSTANCE = new StorySimpleFactory();

  public static StorySimpleFactory create() {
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
