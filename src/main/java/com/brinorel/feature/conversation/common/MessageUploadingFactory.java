/*
 * Dagger factory that assembles a MessageMediaUploader from thirteen providers. They supply an
 * upload API, a media item mapper, a FileManager and an AnalyticsManager. They also supply four
 * use cases (observe media loads, send attachment, edit, delete media message), image, video and
 * audio message mappers, a MediaFileInspector and UserPreferences. The constructor and create only
 * store the providers. get delegates to newInstance, which resolves every provider once and passes
 * the results by position to the MessageMediaUploader constructor, so each get builds a new
 * uploader.
 */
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

public final class MessageUploadingFactory implements dagger.internal.Factory<MessageMediaUploader> {
  private final javax.inject.Provider<UploadContentApi> uploadApiProvider;

  /**
   * Supplies the MediaItemMapper, which is the uploader's second constructor argument.
   */
  private final javax.inject.Provider<MediaItemMapper> uploadRepositoryProvider;

  /**
   * Supplies the FileManager, which is argument three.
   */
  private final javax.inject.Provider<FileManager> accountProvider;

  /**
   * Supplies the AnalyticsManager, which is argument four.
   */
  private final javax.inject.Provider<AnalyticsManager> networkProvider;

  /**
   * Supplies ObserveMediaLoadsUseCase, argument five. From here through fileProvider, match each
   * field to its argument by type and not by field name.
   */
  private final javax.inject.Provider<ObserveMediaLoadsUseCase> conversationCacheProvider;

  /**
   * SendAttachmentMessageUseCase is argument six, and EditMessageUseCase follows as argument
   * seven.
   */
  private final javax.inject.Provider<SendAttachmentMessageUseCase> messageStoreProvider;

  private final javax.inject.Provider<EditMessageUseCase> messageDaoProvider;

  /**
   * The image, video and audio message mappers take arguments eight to ten, in that order.
   */
  private final javax.inject.Provider<ImageMessageMapper> pendingQueueProvider;

  private final javax.inject.Provider<VideoMessageMapper> loaderProvider;

  private final javax.inject.Provider<AudioMessageMapper> callbackProvider;

  /**
   * Supplies the MediaFileInspector, argument eleven; ConversationActivity also receives this type
   * through injectMediaUtils.
   */
  private final javax.inject.Provider<MediaFileInspector> eventBusProvider;

  /**
   * DeleteMediaMessageUseCase is argument twelve. It sits after the inspector and not beside the
   * other use cases.
   */
  private final javax.inject.Provider<DeleteMediaMessageUseCase> progressProvider;

  /**
   * Supplies UserPreferences, the last argument; ItemLoaderFactory also depends on this type.
   */
  private final javax.inject.Provider<UserPreferences> fileProvider;

  public MessageUploadingFactory(javax.inject.Provider<UploadContentApi> uploadApiProvider,
      javax.inject.Provider<MediaItemMapper> uploadRepositoryProvider, javax.inject.Provider<FileManager> accountProvider,
      javax.inject.Provider<AnalyticsManager> networkProvider,
      javax.inject.Provider<ObserveMediaLoadsUseCase> conversationCacheProvider,
      javax.inject.Provider<SendAttachmentMessageUseCase> messageStoreProvider,
      javax.inject.Provider<EditMessageUseCase> messageDaoProvider,
      javax.inject.Provider<ImageMessageMapper> pendingQueueProvider,
      javax.inject.Provider<VideoMessageMapper> loaderProvider,
      javax.inject.Provider<AudioMessageMapper> callbackProvider,
      javax.inject.Provider<MediaFileInspector> eventBusProvider,
      javax.inject.Provider<DeleteMediaMessageUseCase> progressProvider,
      javax.inject.Provider<UserPreferences> fileProvider) {
    // The assignments leave every provider unresolved, so no dependency is created while the
    // factory itself is being built.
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

  /**
   * Static creator with the same parameter order as the constructor. Adding or removing a
   * dependency means updating this list, the constructor, newInstance and get together.
   */
  public static MessageUploadingFactory create(javax.inject.Provider<UploadContentApi> uploadApiProvider,
      javax.inject.Provider<MediaItemMapper> uploadRepositoryProvider, javax.inject.Provider<FileManager> accountProvider,
      javax.inject.Provider<AnalyticsManager> networkProvider,
      javax.inject.Provider<ObserveMediaLoadsUseCase> conversationCacheProvider,
      javax.inject.Provider<SendAttachmentMessageUseCase> messageStoreProvider,
      javax.inject.Provider<EditMessageUseCase> messageDaoProvider,
      javax.inject.Provider<ImageMessageMapper> pendingQueueProvider,
      javax.inject.Provider<VideoMessageMapper> loaderProvider, javax.inject.Provider<AudioMessageMapper> callbackProvider,
      javax.inject.Provider<MediaFileInspector> eventBusProvider,
      javax.inject.Provider<DeleteMediaMessageUseCase> progressProvider,
      javax.inject.Provider<UserPreferences> fileProvider) {
    return new MessageUploadingFactory(uploadApiProvider, uploadRepositoryProvider, accountProvider, networkProvider, conversationCacheProvider, messageStoreProvider, messageDaoProvider, pendingQueueProvider, loaderProvider, callbackProvider, eventBusProvider, progressProvider, fileProvider);
  }

  public static MessageMediaUploader newInstance(javax.inject.Provider<UploadContentApi> uploadApiProvider,
      javax.inject.Provider<MediaItemMapper> uploadRepositoryProvider, javax.inject.Provider<FileManager> accountProvider,
      javax.inject.Provider<AnalyticsManager> networkProvider,
      javax.inject.Provider<ObserveMediaLoadsUseCase> conversationCacheProvider,
      javax.inject.Provider<SendAttachmentMessageUseCase> messageStoreProvider,
      javax.inject.Provider<EditMessageUseCase> messageDaoProvider,
      javax.inject.Provider<ImageMessageMapper> pendingQueueProvider,
      javax.inject.Provider<VideoMessageMapper> loaderProvider, javax.inject.Provider<AudioMessageMapper> callbackProvider,
      javax.inject.Provider<MediaFileInspector> eventBusProvider,
      javax.inject.Provider<DeleteMediaMessageUseCase> progressProvider,
      javax.inject.Provider<UserPreferences> fileProvider) {
    // Java evaluates arguments left to right, so the providers are queried in the order listed. If
    // one throws, construction stops before any later provider is asked.
    return new MessageMediaUploader(uploadApiProvider.get(), uploadRepositoryProvider.get(), accountProvider.get(), networkProvider.get(), conversationCacheProvider.get(), messageStoreProvider.get(), messageDaoProvider.get(), pendingQueueProvider.get(), loaderProvider.get(), callbackProvider.get(), eventBusProvider.get(), progressProvider.get(), fileProvider.get());
  }

  @Override
  public MessageMediaUploader get() {
    // Hands over the stored providers rather than resolved values, so every call to get resolves
    // all thirteen again.
    return newInstance(uploadApiProvider, uploadRepositoryProvider, accountProvider, networkProvider, conversationCacheProvider, messageStoreProvider, messageDaoProvider, pendingQueueProvider, loaderProvider, callbackProvider, eventBusProvider, progressProvider, fileProvider);
  }
}
