/*
 * Supplies LiveStreamingConnector objects through a stateless factory. create returns one shared
 * factory built when the class loads, while get and newInstance each construct a fresh connector
 * with no caching.
 */
package com.brinorel.feature.live.streaming;

import dagger.internal.Factory;

public final class LiveStreamingPresenterFactory implements Factory<LiveStreamingConnector>
{
   private static final LiveStreamingPresenterFactory INSTANCE;
   
   static {
      INSTANCE = new LiveStreamingPresenterFactory();
   }
   
   public static LiveStreamingPresenterFactory create() {
      return LiveStreamingPresenterFactory.INSTANCE;
   }
   
   public static LiveStreamingConnector newInstance()
   {
      return new LiveStreamingConnector();
   }
   
   @Override
   public LiveStreamingConnector get() {
      return newInstance();
   }
}
