package com.brinorel.feature.live.pinnedmessages;

import com.brinorel.feature.live.streaming.LiveStreamingConnector;

import i.b;

public final class PinnedMessagesMembersInjector implements b<PinnedMessagesBinder>
{
   /**
    * The parameter is named streamingState, but the value goes into streamingConnector.
    */
   public static void injectStreamingState(final PinnedMessagesBinder pinnedMessagesBinder, final LiveStreamingConnector streamingState)
   {
      pinnedMessagesBinder.streamingConnector = streamingState;
   }
}
