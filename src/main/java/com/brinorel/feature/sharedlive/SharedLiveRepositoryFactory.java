package com.brinorel.feature.sharedlive;

import com.google.gson.f_2;
import i.c.c;
import n.a.a;

/**
 * Builds a new LiveShareRpcMapper on each get(), wrapping the f_2 instance supplied by the
 * provider at that call.
 */
public final class SharedLiveRepositoryFactory implements c<LiveShareRpcMapper> {
  private final a<f_2> gsonProvider;

  public SharedLiveRepositoryFactory(a<f_2> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static SharedLiveRepositoryFactory create(a<f_2> gsonProvider) {
    return new SharedLiveRepositoryFactory(gsonProvider);
  }

  public static LiveShareRpcMapper newInstance(a<f_2> gsonProvider) {
    return new LiveShareRpcMapper(gsonProvider.get());
  }

  @Override
  public LiveShareRpcMapper get() {
    return newInstance(gsonProvider);
  }
}
