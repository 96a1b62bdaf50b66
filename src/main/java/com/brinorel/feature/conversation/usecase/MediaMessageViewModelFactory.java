/*
 * Dagger factory for DeleteMediaMessageUseCase, taking the same three dependency types as the
 * ObserveMediaLoadsUseCase factory: an ErrorMapper, a UseCaseExecutor and a DataLoader of
 * MediaMessageItemPack. Providers are stored on construction and resolved only in newInstance,
 * which get() calls, so every get() builds a new use case.
 */
package com.brinorel.feature.conversation.usecase;

import com.brinorel.core.domain.ErrorMapper;
import com.brinorel.core.domain.UseCaseExecutor;
import com.brinorel.data.media.entity.MediaMessageItemPack;
import com.brinorel.work.DataLoader;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaMessageViewModelFactory implements Factory<DeleteMediaMessageUseCase> {
  /**
   * primaryDomain supplies the ErrorMapper and secondaryDomain the UseCaseExecutor, and these are
   * passed first and second to the use case.
   */
  private final Provider<ErrorMapper> primaryDomain;

  private final Provider<UseCaseExecutor> secondaryDomain;

  private final Provider<DataLoader<MediaMessageItemPack>> mediaItemStore;

  public MediaMessageViewModelFactory(
      Provider<ErrorMapper> primaryDomain,
      Provider<UseCaseExecutor> secondaryDomain,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    this.primaryDomain = primaryDomain;
    this.secondaryDomain = secondaryDomain;
    this.mediaItemStore = mediaItemStore;
  }

  public static MediaMessageViewModelFactory create(
      Provider<ErrorMapper> primaryDomain,
      Provider<UseCaseExecutor> secondaryDomain,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    return new MediaMessageViewModelFactory(primaryDomain, secondaryDomain, mediaItemStore);
  }

  public static DeleteMediaMessageUseCase newInstance(
      Provider<ErrorMapper> primaryDomain,
      Provider<UseCaseExecutor> secondaryDomain,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    // Each provider is queried once per call, in constructor order, with the loader last.
    return new DeleteMediaMessageUseCase(primaryDomain.get(), secondaryDomain.get(),
        mediaItemStore.get());
  }

  @Override
  public DeleteMediaMessageUseCase get() {
    return newInstance(primaryDomain, secondaryDomain, mediaItemStore);
  }
}
