/*
 * Builds a LiveErrorRenderer, despite the class name, from a LiveErrorHandler, an ErrorScreenState
 * and a ResourceProvider. Every get asks the three providers again and creates a new renderer, so
 * each renderer gets its own ErrorScreenState whenever that provider is ErrorScreenStateFactory.
 */
package com.brinorel.feature.live.streaming.ui.error;

import com.brinorel.image.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveErrorPresenterFactory implements Factory<LiveErrorRenderer> {
  private final Provider<LiveErrorHandler> handlerProvider;

  private final Provider<ErrorScreenState> stateProvider;

  /**
   * Despite the name, this supplies a ResourceProvider, the renderer's third constructor argument.
   */
  private final Provider<ResourceProvider> repositoryProvider;

  public LiveErrorPresenterFactory(
      Provider<LiveErrorHandler> handlerProvider,
      Provider<ErrorScreenState> stateProvider,
      Provider<ResourceProvider> repositoryProvider) {
    this.handlerProvider = handlerProvider;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LiveErrorRenderer get() {
    return provideInstance(handlerProvider, stateProvider, repositoryProvider);
  }

  public static LiveErrorPresenterFactory create(
      Provider<LiveErrorHandler> handlerProvider,
      Provider<ErrorScreenState> stateProvider,
      Provider<ResourceProvider> repositoryProvider) {
    return new LiveErrorPresenterFactory(handlerProvider, stateProvider, repositoryProvider);
  }

  public static LiveErrorRenderer provideInstance(
      Provider<LiveErrorHandler> handlerProvider,
      Provider<ErrorScreenState> stateProvider,
      Provider<ResourceProvider> repositoryProvider) {
    // The providers are asked left to right, in the order handler, state and resource. If one
    // throws, the later ones are not asked.
    return new LiveErrorRenderer(handlerProvider.get(), stateProvider.get(), repositoryProvider.get());
  }
}
