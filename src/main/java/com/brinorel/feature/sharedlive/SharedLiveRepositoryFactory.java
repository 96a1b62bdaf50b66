/*
 * Makes a new LiveShareRpcMapper on every get() or newInstance call, built around a Gson from the
 * stored provider; no mapper is kept here.
 */
package com.brinorel.feature.sharedlive;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedLiveRepositoryFactory implements Factory<LiveShareRpcMapper> {
  private final Provider<Gson> gsonProvider;

  public SharedLiveRepositoryFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static SharedLiveRepositoryFactory create(Provider<Gson> gsonProvider) {
    return new SharedLiveRepositoryFactory(gsonProvider);
  }

  public static LiveShareRpcMapper newInstance(Provider<Gson> gsonProvider) {
    // Takes a Gson from the provider on each call, so whether mappers share one Gson depends on
    // that provider.
    return new LiveShareRpcMapper(gsonProvider.get());
  }

  @Override
  public LiveShareRpcMapper get() {
    return newInstance(gsonProvider);
  }
}
