/*
 * Dagger factory that assembles a SendAttachmentMessageUseCase from seven dependencies: an
 * ErrorMapper, a UseCaseExecutor, a ConversationRepository, a SessionPersistenceHelper, and the
 * image, video and audio message mappers. The constructor and create only store the providers, and
 * get() passes them to newInstance, which resolves each one and calls the use case constructor. No
 * result is cached, so each get() produces a new use case.
 */
package com.brinorel.feature.conversation.usecase;

import com.brinorel.core.domain.ErrorMapper;
import com.brinorel.core.domain.UseCaseExecutor;
import com.brinorel.feature.conversation.item.AudioMessageMapper;
import com.brinorel.feature.conversation.item.ImageMessageMapper;
import com.brinorel.feature.conversation.item.VideoMessageMapper;
import com.brinorel.common.repository.conversation.ConversationRepository;
import com.brinorel.session.SessionPersistenceHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConversationPresenterFactory implements Factory<SendAttachmentMessageUseCase> {
  private final Provider<ErrorMapper> domainService;

  private final Provider<UseCaseExecutor> domainRepository;

  private final Provider<ConversationRepository> mediaPackStore;

  private final Provider<SessionPersistenceHelper> fileStore;

  private final Provider<ImageMessageMapper> messageHelper;

  private final Provider<VideoMessageMapper> sendStatusHelper;

  private final Provider<AudioMessageMapper> mediaHelper;

  /**
   * Every provider is stored unresolved, so creating the factory builds no dependency, and a
   * failure in any dependency surfaces only when get() runs.
   */
  public ConversationPresenterFactory(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<ConversationRepository> mediaPackStore,
      Provider<SessionPersistenceHelper> fileStore,
      Provider<ImageMessageMapper> messageHelper,
      Provider<VideoMessageMapper> sendStatusHelper,
      Provider<AudioMessageMapper> mediaHelper) {
    this.domainService = domainService;
    this.domainRepository = domainRepository;
    this.mediaPackStore = mediaPackStore;
    this.fileStore = fileStore;
    this.messageHelper = messageHelper;
    this.sendStatusHelper = sendStatusHelper;
    this.mediaHelper = mediaHelper;
  }

  public static ConversationPresenterFactory create(
      Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository,
      Provider<ConversationRepository> mediaPackStore,
      Provider<SessionPersistenceHelper> fileStore,
      Provider<ImageMessageMapper> messageHelper,
      Provider<VideoMessageMapper> sendStatusHelper,
      Provider<AudioMessageMapper> mediaHelper) {
    return new ConversationPresenterFactory(domainService, domainRepository, mediaPackStore,
        fileStore, messageHelper, sendStatusHelper, mediaHelper);
  }

  public static SendAttachmentMessageUseCase newInstance(Provider<ErrorMapper> domainService,
      Provider<UseCaseExecutor> domainRepository, Provider<ConversationRepository> mediaPackStore,
      Provider<SessionPersistenceHelper> fileStore, Provider<ImageMessageMapper> messageHelper,
      Provider<VideoMessageMapper> sendStatusHelper, Provider<AudioMessageMapper> mediaHelper) {
    // Providers are resolved left to right in the use case constructor's parameter order: error
    // mapper, executor, repository and session helper, then the image, video and audio mappers
    // held in messageHelper, sendStatusHelper and mediaHelper.
    return new SendAttachmentMessageUseCase(domainService.get(), domainRepository.get(),
        mediaPackStore.get(), fileStore.get(), messageHelper.get(), sendStatusHelper.get(),
        mediaHelper.get());
  }

  @Override
  public SendAttachmentMessageUseCase get() {
    // Delegating here lets the static and instance paths share one construction order.
    return newInstance(domainService, domainRepository, mediaPackStore,
        fileStore, messageHelper, sendStatusHelper, mediaHelper);
  }
}
