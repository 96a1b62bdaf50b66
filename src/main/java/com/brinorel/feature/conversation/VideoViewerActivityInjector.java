package com.brinorel.feature.conversation;

import com.danikula.videocache.f_2;

/**
 * Stores the given cache proxy in the activity as it is, without checking it.
 */
public final class VideoViewerActivityInjector
    implements i.b<VideoViewerActivity> {

  public static void injectVideoCacheProxy(VideoViewerActivity instance,
      f_2 proxyCacheServer) {
    instance.proxyCacheServer = proxyCacheServer;
  }
}
