/*
 * Builds VideoCallLogManager objects by passing a context, a log-entry DAO and a Gson into its
 * constructor. get delegates to provideInstance, which reads each provider once and calls that
 * constructor. newVideoCallLogManager does the same from values already in hand. Nothing is cached
 * here, so every get call constructs a new manager.
 */
package com.brinorel.logger.sysmon.sync;

import android.content.Context;

import com.brinorel.logger.database.dao.LogDao;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class holds providers rather than values, so the context, DAO and Gson are looked up afresh
 * on each get.
 */
public final class VideoCallLogManager_Factory implements Factory<VideoCallLogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LogDao> logEntryDaoProvider;

  private final Provider<Gson> gsonProvider;

  public VideoCallLogManager_Factory(final Provider<Context> contextProvider,
                                     final Provider<LogDao> logEntryDaoProvider,
                                     final Provider<Gson> gsonProvider) {

    this.contextProvider = contextProvider;
    this.logEntryDaoProvider = logEntryDaoProvider;
    this.gsonProvider = gsonProvider;
  }

  public static VideoCallLogManager_Factory create(final Provider<Context> contextProvider,
                                                   final Provider<LogDao> logEntryDaoProvider,
                                                   final Provider<Gson> gsonProvider) {

    return new VideoCallLogManager_Factory(contextProvider, logEntryDaoProvider, gsonProvider);
  }

  /**
   * This method takes plain values instead of providers, for a caller that already has all three
   * objects.
   */
  public static VideoCallLogManager newVideoCallLogManager(final Context context,
                                                           final LogDao logEntryDao,
                                                           final Gson gson) {
    return new VideoCallLogManager(context, logEntryDao, gson);
  }

  public static VideoCallLogManager provideInstance(
      final Provider<Context> contextProvider,
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Gson> gsonProvider) {
    // The providers are read in constructor-argument order: context, then DAO, then Gson. A
    // failing get stops construction before any later provider is read.
    return new VideoCallLogManager(contextProvider.get(), logEntryDaoProvider.get(),
        gsonProvider.get());
  }

  @Override
  public VideoCallLogManager get() {
    // get keeps no state of its own beyond the three providers passed to the shared static
    // builder.
    return provideInstance(contextProvider, logEntryDaoProvider, gsonProvider);
  }
}
