package com.brinorel.feature.live.streaming;

import com.brinorel.config.AppInformation;

import i.c.c;
import n.a.a;

public final class LiveStreamingSessionFactory implements c<LiveStreamingServiceLauncher>
{
   private final a<AppInformation> appInfoProvider;
   
   public LiveStreamingSessionFactory(final a<AppInformation> appInfoProvider) {
      this.appInfoProvider = appInfoProvider;
   }
   
   public static LiveStreamingSessionFactory create(final a<AppInformation> appInfoProvider) {
      return new LiveStreamingSessionFactory(appInfoProvider);
   }
   
   /**
    * Reads the provider once, at the moment this launcher is built, and hands that AppInformation
    * to the constructor.
    */
   public static LiveStreamingServiceLauncher newInstance(final a<AppInformation> appInfoProvider) {
      return new LiveStreamingServiceLauncher(appInfoProvider.get());
   }
   
   @Override
   public LiveStreamingServiceLauncher get() {
      return newInstance(appInfoProvider);
   }
}
