/*
 * Dagger factory for MessageMediaRepository. It is built from a StatusMapper, which turns
 * UploadStatusTracker.StatusUpdate values into UploadState of MediaMessageItemPack, and from a
 * MessageMediaWorkManager. The providers are kept as given and resolved only inside newInstance,
 * so each get creates a new repository with freshly requested dependencies.
 */
package com.brinorel.feature.conversation.common;

import com.brinorel.config.StatusMapper;
import com.brinorel.work.DataLoader.UploadState;
import com.brinorel.data.media.entity.MediaMessageItemPack;
import com.brinorel.data.worker.loader.message.UploadStatusTracker;

public final class MediaMessageLoaderFactory implements dagger.internal.Factory<MessageMediaRepository> {
  private final javax.inject.Provider<StatusMapper<UploadStatusTracker.StatusUpdate, UploadState<MediaMessageItemPack>>> loaderProvider;

  /**
   * When this provider is a ConversationDataFactory, each repository receives its own
   * MessageMediaWorkManager, because that factory constructs a new one per get.
   */
  private final javax.inject.Provider<MessageMediaWorkManager> dependencyProvider;

  public MediaMessageLoaderFactory(
      javax.inject.Provider<StatusMapper<UploadStatusTracker.StatusUpdate, UploadState<MediaMessageItemPack>>> loaderProvider,
      javax.inject.Provider<MessageMediaWorkManager> dependencyProvider) {
    this.loaderProvider = loaderProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static MediaMessageLoaderFactory create(
      javax.inject.Provider<StatusMapper<UploadStatusTracker.StatusUpdate, UploadState<MediaMessageItemPack>>> loaderProvider,
      javax.inject.Provider<MessageMediaWorkManager> dependencyProvider) {
    return new MediaMessageLoaderFactory(loaderProvider, dependencyProvider);
  }

  public static MessageMediaRepository newInstance(
      javax.inject.Provider<StatusMapper<UploadStatusTracker.StatusUpdate, UploadState<MediaMessageItemPack>>> loaderProvider,
      javax.inject.Provider<MessageMediaWorkManager> dependencyProvider) {
    // The mapper comes first and the work manager second, and this order must match the
    // MessageMediaRepository constructor; a provider that throws stops construction here.
    return new MessageMediaRepository(loaderProvider.get(), dependencyProvider.get());
  }

  @Override
  public MessageMediaRepository get() {
    return newInstance(loaderProvider, dependencyProvider);
  }
}
