/*
 * Builds MassMessageWorkScheduler objects for Dagger. Each one gets a key-value store of
 * string-to-integer maps, an Android Context and a FileManager. The three providers are only
 * stored when the factory is constructed. Each get() call resolves all three and constructs a
 * fresh scheduler, so this factory does no caching of its own. Any sharing of the scheduler's
 * dependencies comes from the scope of the providers.
 */
package com.brinorel.data.worker.loader.massmessage;

import android.content.Context;

import com.brinorel.core.files.FileManager;
import com.brinorel.session.KeyValueStorage;

import java.util.Map;

public final class MassMessageCacheFactory implements dagger.internal.Factory<MassMessageWorkScheduler> {
  /**
   * Kept unresolved, so the storage is looked up only when a scheduler is actually built, not when
   * the factory is created.
   */
  private final javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<FileManager> settingsProvider;

  public MassMessageCacheFactory(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FileManager> settingsProvider) {
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MassMessageCacheFactory create(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<FileManager> settingsProvider) {
    return new MassMessageCacheFactory(cacheProvider, contextProvider, settingsProvider);
  }

  public static MassMessageWorkScheduler newInstance(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<FileManager> settingsProvider) {
    // The providers are resolved in argument order (cache, then Context, then FileManager), and
    // they are resolved again on every call.
    return new MassMessageWorkScheduler(cacheProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  @Override
  public MassMessageWorkScheduler get() {
    return newInstance(cacheProvider, contextProvider, settingsProvider);
  }
}
