/*
 * Dagger factory for ObserveMediaLoadsUseCase, which receives an ErrorMapper, a UseCaseExecutor
 * and a DataLoader of MediaMessageItemPack. create and the constructor keep the providers, and
 * get() forwards them to newInstance, which resolves each in turn and builds a new use case per
 * call.
 */
package com.brinorel.feature.conversation.usecase;

import com.brinorel.core.domain.ErrorMapper;
import com.brinorel.core.domain.UseCaseExecutor;
import com.brinorel.data.media.entity.MediaMessageItemPack;
import com.brinorel.work.DataLoader;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaMessagePresenterFactory implements Factory<ObserveMediaLoadsUseCase> {
  private final Provider<ErrorMapper> domainService;

  private final Provider<UseCaseExecutor> domainRepository;

  /**
   * Supplies the DataLoader typed to MediaMessageItemPack, which the use case constructor receives
   * as its third argument.
   */
  private final Provider<DataLoader<MediaMessageItemPack>> mediaItemStore;

  public MediaMessagePresenterFactory(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    this.domainService = domainService;
    this.domainRepository = domainRepository;
    this.mediaItemStore = mediaItemStore;
  }

  public static MediaMessagePresenterFactory create(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    return new MediaMessagePresenterFactory(domainService, domainRepository, mediaItemStore);
  }

  public static ObserveMediaLoadsUseCase newInstance(Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<DataLoader<MediaMessageItemPack>> mediaItemStore) {
    // Arguments go in constructor order, error mapper, executor, then the loader, and nothing is
    // reused between calls.
    return new ObserveMediaLoadsUseCase(domainService.get(), domainRepository.get(),
        mediaItemStore.get());
  }

  @Override
  public ObserveMediaLoadsUseCase get() {
    return newInstance(domainService, domainRepository, mediaItemStore);
  }
}
