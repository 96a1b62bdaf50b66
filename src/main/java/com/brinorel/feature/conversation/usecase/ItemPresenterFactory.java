/*
 * Dagger factory for EditMessageUseCase, built from an ErrorMapper, a UseCaseExecutor and a
 * ConversationRepository. The three providers are stored at construction and resolved only inside
 * newInstance, which get() calls, so each get() yields a new use case built from the providers'
 * current values.
 */
package com.brinorel.feature.conversation.usecase;

import com.brinorel.core.domain.ErrorMapper;
import com.brinorel.core.domain.UseCaseExecutor;
import com.brinorel.common.repository.conversation.ConversationRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ItemPresenterFactory implements Factory<EditMessageUseCase> {
  private final Provider<ErrorMapper> domainService;

  private final Provider<UseCaseExecutor> domainRepository;

  private final Provider<ConversationRepository> mediaPackStore;

  /**
   * Stores the providers without calling them, so no dependency is built until get() runs.
   */
  public ItemPresenterFactory(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<ConversationRepository> mediaPackStore) {
    this.domainService = domainService;
    this.domainRepository = domainRepository;
    this.mediaPackStore = mediaPackStore;
  }

  public static ItemPresenterFactory create(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<ConversationRepository> mediaPackStore) {
    return new ItemPresenterFactory(domainService, domainRepository, mediaPackStore);
  }

  public static EditMessageUseCase newInstance(Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository, Provider<ConversationRepository> mediaPackStore) {
    // Resolution follows the constructor order: the error mapper from domainService, the executor
    // from domainRepository and the repository from mediaPackStore.
    return new EditMessageUseCase(domainService.get(), domainRepository.get(),
        mediaPackStore.get());
  }

  @Override
  public EditMessageUseCase get() {
    return newInstance(domainService, domainRepository, mediaPackStore);
  }
}
