/*
 * Dagger factory for InteractionItemMapper, built from a ResourceProvider and a
 * SessionPersistenceHelper. The constructor only stores both providers, and get() hands them to
 * newInstance, which resolves each one and calls the mapper constructor, so every call yields a
 * new mapper.
 */
package com.brinorel.feature.conversation.item;

import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.image.ResourceProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MemberStatePresenterFactory implements Factory<InteractionItemMapper> {
  private final Provider<ResourceProvider> memberStore;

  private final Provider<SessionPersistenceHelper> fileStore;

  public MemberStatePresenterFactory(Provider<ResourceProvider> memberStore,
      Provider<SessionPersistenceHelper> fileStore) {
    this.memberStore = memberStore;
    this.fileStore = fileStore;
  }

  public static MemberStatePresenterFactory create(Provider<ResourceProvider> memberStore,
      Provider<SessionPersistenceHelper> fileStore) {
    return new MemberStatePresenterFactory(memberStore, fileStore);
  }

  public static InteractionItemMapper newInstance(Provider<ResourceProvider> memberStore,
      Provider<SessionPersistenceHelper> fileStore) {
    // The ResourceProvider held in memberStore goes first and the SessionPersistenceHelper in
    // fileStore second, matching the constructor's parameter order.
    return new InteractionItemMapper(memberStore.get(), fileStore.get());
  }

  @Override
  public InteractionItemMapper get() {
    return newInstance(memberStore, fileStore);
  }
}
