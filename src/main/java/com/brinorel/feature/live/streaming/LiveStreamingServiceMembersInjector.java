/*
 * Stores a NotificationCenter in a LiveStreamingService's notificationCenter field, replacing any
 * earlier value; a null argument is written as is.
 */
package com.brinorel.feature.live.streaming;

import com.brinorel.notification.NotificationCenter;

import dagger.MembersInjector;

public final class LiveStreamingServiceMembersInjector {
   public static void injectNotificationHelper(final LiveStreamingService liveStreamingService, final NotificationCenter notificationHelper)
   {
      liveStreamingService.notificationCenter = notificationHelper;
   }
}
