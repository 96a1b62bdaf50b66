/*
 * Fills all six dependencies of a VideoCallBiLogWorker. The two base fields are set through the
 * static setters of BaseVideoCallLogWorker_MembersInjector. Gson, the video call reporter and the
 * native logger API and config are set through this class's own setters. The constructor and
 * create only store providers, and a value is fetched only when injectMembers runs, with one get
 * per field per call.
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
 * This class mirrors VideoCallLogWorker_MembersInjector field for field. A new worker dependency
 * needs a provider field here, a parameter in both the constructor and create, and a line in
 * injectMembers.
 */
public final class VideoCallBiLogWorker_MembersInjector implements MembersInjector<VideoCallBiLogWorker> {
  private final Provider<LogDao> logEntryDaoProvider;

  private final Provider<Logger> analyticsDelegateProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * This provider of VideoCallReporter feeds the worker field named videoCallLogger, not a field
   * of the reporter's own type name.
   */
  private final Provider<VideoCallReporter> videoCallLoggerProvider;

  private final Provider<NativeLoggerApi> nativeLoggerApiProvider;

  private final Provider<NativeLoggerConfig> nativeLoggerConfigProvider;

  public VideoCallBiLogWorker_MembersInjector(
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

  public static MembersInjector<VideoCallBiLogWorker> create(
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Logger> analyticsDelegateProvider,
      final Provider<Gson> gsonProvider,
      final Provider<VideoCallReporter> videoCallLoggerProvider,
      final Provider<NativeLoggerApi> nativeLoggerApiProvider,
      final Provider<NativeLoggerConfig> nativeLoggerConfigProvider) {

    // The six providers all have distinct types, so passing them in the wrong order fails to
    // compile rather than mixing up fields.
    return new VideoCallBiLogWorker_MembersInjector(logEntryDaoProvider, analyticsDelegateProvider,
        gsonProvider, videoCallLoggerProvider, nativeLoggerApiProvider, nativeLoggerConfigProvider);
  }

  /**
   * Each static setter writes one field directly, so it can set a single dependency without
   * fetching from any provider.
   */
  public static void injectGson(VideoCallBiLogWorker instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectNativeLoggerApi(VideoCallBiLogWorker instance,
      NativeLoggerApi nativeLoggerApi) {
    instance.nativeLoggerApi = nativeLoggerApi;
  }

  public static void injectNativeLoggerConfig(VideoCallBiLogWorker instance,
      NativeLoggerConfig nativeLoggerConfig) {
    instance.nativeLoggerConfig = nativeLoggerConfig;
  }

  public static void injectVideoCallLogger(VideoCallBiLogWorker instance,
      VideoCallReporter videoCallLogger) {
    instance.videoCallLogger = videoCallLogger;
  }

  @Override
  public void injectMembers(final VideoCallBiLogWorker instance) {
    // The base fields are set first and go through the base injector, so their assignment rule
    // lives in one place.
    BaseVideoCallLogWorker_MembersInjector.injectLogEntryDao(instance, logEntryDaoProvider.get());
    BaseVideoCallLogWorker_MembersInjector.injectAnalyticsDelegate(instance, analyticsDelegateProvider.get());
    // These four gets run in the order shown. A provider that throws leaves the later fields unset
    // on the worker.
    injectGson(instance, gsonProvider.get());
    injectVideoCallLogger(instance, videoCallLoggerProvider.get());
    injectNativeLoggerApi(instance, nativeLoggerApiProvider.get());
    injectNativeLoggerConfig(instance, nativeLoggerConfigProvider.get());
  }
}
