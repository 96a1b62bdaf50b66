/*
 * Supplies UpdateStateMapper objects for Dagger through one shared, dependency-free factory
 * instance. Each get() builds a new mapper.
 */
package com.brinorel.data.worker.loader.message;

public final class MessageLoaderFactory implements dagger.internal.Factory<UpdateStateMapper> {
  private static final MessageLoaderFactory INSTANCE = new MessageLoaderFactory();

  public static MessageLoaderFactory create() {
    return INSTANCE;
  }

  public static UpdateStateMapper newInstance() {
    return new UpdateStateMapper();
  }

  @Override
  public UpdateStateMapper get() {
    return newInstance();
  }
}
