package com.brinorel.feature.conversation.common;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.feature.conversation.item.AudioMessageMapper;
import com.brinorel.feature.conversation.item.ImageMessageMapper;
import com.brinorel.feature.conversation.item.VideoMessageMapper;
import com.brinorel.feature.conversation.usecase.DeleteMediaMessageUseCase;
import com.brinorel.feature.conversation.usecase.EditMessageUseCase;
import com.brinorel.feature.conversation.usecase.ObserveMediaLoadsUseCase;
import com.brinorel.feature.conversation.usecase.SendAttachmentMessageUseCase;
import com.brinorel.media.conversion.MediaFileInspector;
import com.brinorel.core.analytics.AnalyticsManager;
import com.brinorel.core.files.FileManager;
import com.brinorel.session.UserPreferences;
import com.brinorel.work.media.MediaItemMapper;

/**
 * Holds thirteen providers and resolves all of them every time an uploader is built. Because most
 * provider names do not match their types, check the declared type rather than the name when
 * rewiring a dependency.
 */
public final class MessageUploadingFactory implements i.c.c<MessageMediaUploader> {
  private final n.a.a<UploadContentApi> uploadApiProvider;

  private final n.a.a<MediaItemMapper> uploadRepositoryProvider;

  private final n.a.a<FileManager> accountProvider;

  private final n.a.a<AnalyticsManager> networkProvider;

  private final n.a.a<ObserveMediaLoadsUseCase> conversationCacheProvider;

  private final n.a.a<SendAttachmentMessageUseCase> messageStoreProvider;

  private final n.a.a<EditMessageUseCase> messageDaoProvider;

  private final n.a.a<ImageMessageMapper> pendingQueueProvider;

  private final n.a.a<VideoMessageMapper> loaderProvider;

  private final n.a.a<AudioMessageMapper> callbackProvider;

  private final n.a.a<MediaFileInspector> eventBusProvider;

  private final n.a.a<DeleteMediaMessageUseCase> progressProvider;

  private final n.a.a<UserPreferences> fileProvider;

  /**
   * Only stores the providers; nothing is resolved yet, so building this factory has no side
   * effects on the dependencies.
   */
  public MessageUploadingFactory(n.a.a<UploadContentApi> uploadApiProvider,
      n.a.a<MediaItemMapper> uploadRepositoryProvider, n.a.a<FileManager> accountProvider,
      n.a.a<AnalyticsManager> networkProvider,
      n.a.a<ObserveMediaLoadsUseCase> conversationCacheProvider,
      n.a.a<SendAttachmentMessageUseCase> messageStoreProvider,
      n.a.a<EditMessageUseCase> messageDaoProvider,
      n.a.a<ImageMessageMapper> pendingQueueProvider,
      n.a.a<VideoMessageMapper> loaderProvider,
      n.a.a<AudioMessageMapper> callbackProvider,
      n.a.a<MediaFileInspector> eventBusProvider,
      n.a.a<DeleteMediaMessageUseCase> progressProvider,
      n.a.a<UserPreferences> fileProvider) {
    this.uploadApiProvider = uploadApiProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.accountProvider = accountProvider;
    this.networkProvider = networkProvider;
    this.conversationCacheProvider = conversationCacheProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.pendingQueueProvider = pendingQueueProvider;
    this.loaderProvider = loaderProvider;
    this.callbackProvider = callbackProvider;
    this.eventBusProvider = eventBusProvider;
    this.progressProvider = progressProvider;
    this.fileProvider = fileProvider;
  }

  public static MessageUploadingFactory create(n.a.a<UploadContentApi> uploadApiProvider,
      n.a.a<MediaItemMapper> uploadRepositoryProvider, n.a.a<FileManager> accountProvider,
      n.a.a<AnalyticsManager> networkProvider,
      n.a.a<ObserveMediaLoadsUseCase> conversationCacheProvider,
      n.a.a<SendAttachmentMessageUseCase> messageStoreProvider,
      n.a.a<EditMessageUseCase> messageDaoProvider,
      n.a.a<ImageMessageMapper> pendingQueueProvider,
      n.a.a<VideoMessageMapper> loaderProvider, n.a.a<AudioMessageMapper> callbackProvider,
      n.a.a<MediaFileInspector> eventBusProvider,
      n.a.a<DeleteMediaMessageUseCase> progressProvider,
      n.a.a<UserPreferences> fileProvider) {
    return new MessageUploadingFactory(uploadApiProvider, uploadRepositoryProvider, accountProvider, networkProvider, conversationCacheProvider, messageStoreProvider, messageDaoProvider, pendingQueueProvider, loaderProvider, callbackProvider, eventBusProvider, progressProvider, fileProvider);
  }

  public static MessageMediaUploader newInstance(n.a.a<UploadContentApi> uploadApiProvider,
      n.a.a<MediaItemMapper> uploadRepositoryProvider, n.a.a<FileManager> accountProvider,
      n.a.a<AnalyticsManager> networkProvider,
      n.a.a<ObserveMediaLoadsUseCase> conversationCacheProvider,
      n.a.a<SendAttachmentMessageUseCase> messageStoreProvider,
      n.a.a<EditMessageUseCase> messageDaoProvider,
      n.a.a<ImageMessageMapper> pendingQueueProvider,
      n.a.a<VideoMessageMapper> loaderProvider, n.a.a<AudioMessageMapper> callbackProvider,
      n.a.a<MediaFileInspector> eventBusProvider,
      n.a.a<DeleteMediaMessageUseCase> progressProvider,
      n.a.a<UserPreferences> fileProvider) {
    // Argument order follows the uploader constructor: upload API, media item mapper, file
    // manager, analytics, observe loads, send attachment, edit message, image, video and audio
    // mappers, media inspector, delete use case, preferences. The three mapper providers have
    // distinct types, so swapping them would fail to compile rather than silently miswire.
    return new MessageMediaUploader(uploadApiProvider.get(), uploadRepositoryProvider.get(), accountProvider.get(), networkProvider.get(), conversationCacheProvider.get(), messageStoreProvider.get(), messageDaoProvider.get(), pendingQueueProvider.get(), loaderProvider.get(), callbackProvider.get(), eventBusProvider.get(), progressProvider.get(), fileProvider.get());
  }

  @Override
  public MessageMediaUploader get() {
    // Every call creates a new uploader with freshly resolved dependencies.
    return newInstance(uploadApiProvider, uploadRepositoryProvider, accountProvider, networkProvider, conversationCacheProvider, messageStoreProvider, messageDaoProvider, pendingQueueProvider, loaderProvider, callbackProvider, eventBusProvider, progressProvider, fileProvider);
  }
}
