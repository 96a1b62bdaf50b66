/*
 * Builds LiveStreamingServiceLauncher objects from an AppInformation provider. The factory keeps
 * the provider and queries it only inside newInstance, so each get call asks for an AppInformation
 * and constructs a new launcher from it.
 */
package com.brinorel.feature.live.streaming;

import com.brinorel.config.AppInformation;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveStreamingSessionFactory implements Factory<LiveStreamingServiceLauncher>
{
   private final Provider<AppInformation> appInfoProvider;
   
   public LiveStreamingSessionFactory(final Provider<AppInformation> appInfoProvider) {
      this.appInfoProvider = appInfoProvider;
   }
   
   /**
    * Each call makes a new factory wrapping the given provider.
    */
   public static LiveStreamingSessionFactory create(final Provider<AppInformation> appInfoProvider) {
      return new LiveStreamingSessionFactory(appInfoProvider);
   }
   
   public static LiveStreamingServiceLauncher newInstance(final Provider<AppInformation> appInfoProvider) {
      return new LiveStreamingServiceLauncher(appInfoProvider.get());
   }
   
   @Override
   public LiveStreamingServiceLauncher get() {
      return newInstance(appInfoProvider);
   }
}
