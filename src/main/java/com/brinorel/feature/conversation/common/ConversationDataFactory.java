/*
 * Dagger factory that builds a MessageMediaWorkManager from four providers: a KeyValueStorage of
 * string-to-integer maps, a FileManager, an Android Context and a ConversationRepository. The
 * constructor and create only keep the providers, and nothing is resolved until get. Then
 * newInstance pulls one value from each provider and passes them to the constructor, so each get
 * yields a new manager.
 */
package com.brinorel.feature.conversation.common;

import android.content.Context;

import com.brinorel.core.files.FileManager;
import com.brinorel.common.repository.conversation.ConversationRepository;
import com.brinorel.session.KeyValueStorage;

import java.util.Map;

public final class ConversationDataFactory implements dagger.internal.Factory<MessageMediaWorkManager> {
  private final javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> mapProvider;

  private final javax.inject.Provider<FileManager> settingsProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ConversationRepository> storageProvider;

  public ConversationDataFactory(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> mapProvider,
      javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ConversationRepository> storageProvider) {
    this.mapProvider = mapProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Has the same effect as the constructor; no provider is queried yet.
   */
  public static ConversationDataFactory create(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> mapProvider,
      javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ConversationRepository> storageProvider) {
    return new ConversationDataFactory(mapProvider, settingsProvider, contextProvider, storageProvider);
  }

  public static MessageMediaWorkManager newInstance(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> mapProvider,
      javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ConversationRepository> storageProvider) {
    // Providers are read in constructor-argument order: map storage, file manager, context,
    // repository. Whatever each returns on this call, including null, is passed straight through.
    return new MessageMediaWorkManager(mapProvider.get(), settingsProvider.get(), contextProvider.get(), storageProvider.get());
  }

  @Override
  public MessageMediaWorkManager get() {
    // Passes the stored providers rather than cached values, so every get resolves them again.
    return newInstance(mapProvider, settingsProvider, contextProvider, storageProvider);
  }
}
