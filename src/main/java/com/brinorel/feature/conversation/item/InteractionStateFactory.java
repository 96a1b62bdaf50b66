/*
 * Dagger factory that builds an AudioMessageMapper from a single MediaFileInspector provider:
 * get() passes the stored provider to newInstance, which resolves it and calls the constructor.
 */
package com.brinorel.feature.conversation.item;

import com.brinorel.media.conversion.MediaFileInspector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InteractionStateFactory implements Factory<AudioMessageMapper> {
  private final Provider<MediaFileInspector> interactionStore;

  public InteractionStateFactory(Provider<MediaFileInspector> interactionStore) {
    this.interactionStore = interactionStore;
  }

  public static InteractionStateFactory create(Provider<MediaFileInspector> interactionStore) {
    return new InteractionStateFactory(interactionStore);
  }

  public static AudioMessageMapper newInstance(Provider<MediaFileInspector> interactionStore) {
    // No instance is kept, so every get() yields a separate mapper built from whatever the
    // provider returns at that time.
    return new AudioMessageMapper(interactionStore.get());
  }

  @Override
  public AudioMessageMapper get() {
    return newInstance(interactionStore);
  }
}
