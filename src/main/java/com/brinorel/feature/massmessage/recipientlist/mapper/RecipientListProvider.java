/*
 * Builds RecipientMapper objects from two stored providers. The factory keeps the providers, and
 * every get call hands them to newInstance. newInstance asks each provider for a value and
 * constructs a fresh mapper. create is the static way to obtain the factory itself.
 */
package com.brinorel.feature.massmessage.recipientlist.mapper;

import com.brinorel.image.ResourceProvider;
import com.brinorel.feature.conversation.item.InteractionItemMapper;

public final class RecipientListProvider implements dagger.internal.Factory<RecipientMapper> {
  /**
   * Providers are held rather than values, so nothing is resolved until a mapper is requested.
   */
  private final javax.inject.Provider<ResourceProvider> resourceProvider;

  private final javax.inject.Provider<InteractionItemMapper> interactionItemMapper;

  public RecipientListProvider(javax.inject.Provider<ResourceProvider> resourceProvider,
      javax.inject.Provider<InteractionItemMapper> interactionItemMapper) {
    this.resourceProvider = resourceProvider;
    this.interactionItemMapper = interactionItemMapper;
  }

  public static RecipientListProvider create(javax.inject.Provider<ResourceProvider> resourceProvider,
      javax.inject.Provider<InteractionItemMapper> interactionItemMapper) {
    return new RecipientListProvider(resourceProvider, interactionItemMapper);
  }

  public static RecipientMapper newInstance(javax.inject.Provider<ResourceProvider> resourceProvider,
      javax.inject.Provider<InteractionItemMapper> interactionItemMapper) {
    // Both providers are read here, when a mapper is created, so each call pulls their current
    // values.
    return new RecipientMapper(resourceProvider.get(), interactionItemMapper.get());
  }

  @Override
  public RecipientMapper get() {
    // Each call returns a new mapper, never a cached one.
    return newInstance(resourceProvider, interactionItemMapper);
  }
}
