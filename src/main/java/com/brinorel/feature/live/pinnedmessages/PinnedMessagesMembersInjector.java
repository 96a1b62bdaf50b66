/*
 * Hands a LiveStreamingConnector to a PinnedMessagesBinder by writing its streamingConnector field
 * directly, which replaces whatever value the binder held before.
 */
package com.brinorel.feature.live.pinnedmessages;

import com.brinorel.feature.live.streaming.LiveStreamingConnector;

import dagger.MembersInjector;

public final class PinnedMessagesMembersInjector {
   public static void injectStreamingState(final PinnedMessagesBinder pinnedMessagesBinder, final LiveStreamingConnector streamingState)
   {
      pinnedMessagesBinder.streamingConnector = streamingState;
   }
}
