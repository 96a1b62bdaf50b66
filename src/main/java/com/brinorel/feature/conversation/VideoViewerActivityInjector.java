/*
 * Stores the given HttpProxyCacheServer in a VideoViewerActivity's httpProxyCacheServer field,
 * replacing any earlier value.
 */
package com.brinorel.feature.conversation;

import com.danikula.videocache.HttpProxyCacheServer;

public final class VideoViewerActivityInjector {

  public static void injectVideoCacheProxy(VideoViewerActivity instance,
      HttpProxyCacheServer proxyCacheServer) {
    instance.httpProxyCacheServer = proxyCacheServer;
  }
}
