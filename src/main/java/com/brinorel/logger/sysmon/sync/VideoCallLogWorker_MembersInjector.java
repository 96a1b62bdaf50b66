/*
 * Injects a VideoCallLogWorker's dependencies after it exists. injectMembers first uses
 * BaseVideoCallLogWorker_MembersInjector to set the log-entry DAO and logger, then sets Gson, the
 * video call reporter and the native logger API and config. Providers are stored at construction
 * and each one is asked for a value exactly once per injectMembers call. The static setters assign
 * a single field and can be used apart from the providers.
 */
package com.brinorel.logger.sysmon.sync;

import com.brinorel.diagnostics.Logger;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.logger.database.dao.LogDao;
import com.brinorel.logger.sysmon.NativeLoggerApi;
import com.brinorel.logger.sysmon.NativeLoggerConfig;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Its structure matches VideoCallBiLogWorker_MembersInjector exactly. A dependency added to one
 * worker type does not reach the other unless both injectors change.
 */
public final class VideoCallLogWorker_MembersInjector implements MembersInjector<VideoCallLogWorker> {
  private final Provider<LogDao> logEntryDaoProvider;

  private final Provider<Logger> analyticsDelegateProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * This provider supplies a VideoCallReporter, which ends up in the worker's videoCallLogger
   * field.
   */
  private final Provider<VideoCallReporter> videoCallLoggerProvider;

  private final Provider<NativeLoggerApi> nativeLoggerApiProvider;

  private final Provider<NativeLoggerConfig> nativeLoggerConfigProvider;

  public VideoCallLogWorker_MembersInjector(
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Logger> analyticsDelegateProvider,
      final Provider<Gson> gsonProvider,
      final Provider<VideoCallReporter> videoCallLoggerProvider,
      final Provider<NativeLoggerApi> nativeLoggerApiProvider,
      final Provider<NativeLoggerConfig> nativeLoggerConfigProvider) {

    this.logEntryDaoProvider = logEntryDaoProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.gsonProvider = gsonProvider;
    this.videoCallLoggerProvider = videoCallLoggerProvider;
    this.nativeLoggerApiProvider = nativeLoggerApiProvider;
    this.nativeLoggerConfigProvider = nativeLoggerConfigProvider;
  }

  public static MembersInjector<VideoCallLogWorker> create(
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Logger> analyticsDelegateProvider,
      final Provider<Gson> gsonProvider,
      final Provider<VideoCallReporter> videoCallLoggerProvider,
      final Provider<NativeLoggerApi> nativeLoggerApiProvider,
      final Provider<NativeLoggerConfig> nativeLoggerConfigProvider) {

    // create passes its arguments straight to the constructor. Because every provider type
    // differs, a misordered argument is a compile error.
    return new VideoCallLogWorker_MembersInjector(logEntryDaoProvider, analyticsDelegateProvider,
        gsonProvider, videoCallLoggerProvider, nativeLoggerApiProvider, nativeLoggerConfigProvider);
  }

  /**
   * The setter assigns the field without a null check, so passing null leaves the worker without
   * Gson.
   */
  public static void injectGson(VideoCallLogWorker instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectNativeLoggerApi(VideoCallLogWorker instance,
      NativeLoggerApi nativeLoggerApi) {
    instance.nativeLoggerApi = nativeLoggerApi;
  }

  public static void injectNativeLoggerConfig(VideoCallLogWorker instance,
      NativeLoggerConfig nativeLoggerConfig) {
    instance.nativeLoggerConfig = nativeLoggerConfig;
  }

  public static void injectVideoCallLogger(VideoCallLogWorker instance,
      VideoCallReporter videoCallLogger) {
    instance.videoCallLogger = videoCallLogger;
  }

  @Override
  public void injectMembers(final VideoCallLogWorker instance) {
    // These two base setters run before the worker-specific ones, so the DAO and logger are
    // already in place when the later fields are assigned.
    BaseVideoCallLogWorker_MembersInjector.injectLogEntryDao(instance, logEntryDaoProvider.get());
    BaseVideoCallLogWorker_MembersInjector.injectAnalyticsDelegate(instance, analyticsDelegateProvider.get());
    injectGson(instance, gsonProvider.get());
    injectVideoCallLogger(instance, videoCallLoggerProvider.get());
    injectNativeLoggerApi(instance, nativeLoggerApiProvider.get());
    // The native logger config is set last. An exception from an earlier get leaves it unset.
    injectNativeLoggerConfig(instance, nativeLoggerConfigProvider.get());
  }
}
