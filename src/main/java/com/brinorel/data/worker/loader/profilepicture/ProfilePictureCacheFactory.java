/*
 * Builds ProfilePictureWorkManager objects for Dagger from a key-value store of string-to-integer
 * maps and a FileManager. Unlike the mass-message scheduler, it takes no Context. Each get()
 * resolves both providers again and constructs a new manager, so any sharing depends on the scope
 * of the providers.
 */
package com.brinorel.data.worker.loader.profilepicture;

import com.brinorel.core.files.FileManager;
import com.brinorel.session.KeyValueStorage;

import java.util.Map;

public final class ProfilePictureCacheFactory implements dagger.internal.Factory<ProfilePictureWorkManager> {
  private final javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider;

  private final javax.inject.Provider<FileManager> settingsProvider;

  public ProfilePictureCacheFactory(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<FileManager> settingsProvider) {
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProfilePictureCacheFactory create(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<FileManager> settingsProvider) {
    return new ProfilePictureCacheFactory(cacheProvider, settingsProvider);
  }

  public static ProfilePictureWorkManager newInstance(
      javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<FileManager> settingsProvider) {
    // The storage is resolved before the FileManager, matching the constructor's parameter order.
    return new ProfilePictureWorkManager(cacheProvider.get(), settingsProvider.get());
  }

  @Override
  public ProfilePictureWorkManager get() {
    return newInstance(cacheProvider, settingsProvider);
  }
}
