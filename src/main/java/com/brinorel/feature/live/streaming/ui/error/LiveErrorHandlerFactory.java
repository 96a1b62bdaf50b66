/*
 * Builds a LiveErrorHandler from a ResourceProvider. Each get call makes a new handler and fetches
 * the ResourceProvider again.
 */
package com.brinorel.feature.live.streaming.ui.error;

import com.brinorel.image.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveErrorHandlerFactory implements Factory<LiveErrorHandler> {
  private final Provider<ResourceProvider> resourceProvider;

  public LiveErrorHandlerFactory(Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  @Override
  public LiveErrorHandler get() {
    return provideInstance(resourceProvider);
  }

  public static LiveErrorHandlerFactory create(Provider<ResourceProvider> resourceProvider) {
    return new LiveErrorHandlerFactory(resourceProvider);
  }

  /**
   * The provider is asked exactly once per handler, at construction. The handler gets whatever
   * that provider returns at that moment.
   */
  public static LiveErrorHandler provideInstance(Provider<ResourceProvider> resourceProvider) {
    return new LiveErrorHandler(resourceProvider.get());
  }
}
