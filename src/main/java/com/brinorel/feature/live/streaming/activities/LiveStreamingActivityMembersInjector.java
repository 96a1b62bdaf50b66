/*
 * Sets the error renderer and the video call manager on a LiveStreamingActivity of any presenter
 * type P. Each method writes its own field, so the order of the two calls does not matter.
 */
package com.brinorel.feature.live.streaming.activities;

import com.brinorel.feature.live.streaming.LiveStreamingView;
import com.brinorel.feature.live.streaming.ui.error.LiveErrorRenderer;
import com.brinorel.feature.videocall.VideoCallManager;

import dagger.MembersInjector;

public final class LiveStreamingActivityMembersInjector<P extends LiveStreamingView> {
   public static <P extends LiveStreamingView> void injectErrorHandler(final LiveStreamingActivity<P> liveStreamingActivity, final LiveErrorRenderer errorHandler)
   {
      liveStreamingActivity.liveErrorRenderer = errorHandler;
   }
   
   /**
    * The VideoCallManager argument is stored in videoCallState.
    */
   public static <P extends LiveStreamingView> void injectVideoCallHelper(final LiveStreamingActivity<P> liveStreamingActivity, final VideoCallManager videoCallHelper)
   {
      liveStreamingActivity.videoCallState = videoCallHelper;
   }
}
