/*
 * Builds VideoCallManager instances from eleven stored providers. The constructor or create()
 * keeps them, and each get() hands them to newInstance, which takes one value from each and calls
 * the VideoCallManager constructor. Nothing is cached, so every get() returns a new manager, and
 * whether two managers share a dependency such as the Gson or a scheduler depends on the
 * providers.
 */
package com.brinorel.feature.videocall;

import android.content.Context;
import com.brinorel.image.ForegroundTracker;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;
import com.google.gson.Gson;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class VideoCallViewModelFactory implements Factory<VideoCallManager> {
  /**
   * Supplies the first constructor argument, a VideoCallReporter.
   */
  private final Provider<VideoCallReporter> videoCallReporterProvider;

  private final Provider<AppConfigHelper> appConfigHelperProvider;

  /**
   * Supplies the Android Context passed third.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies a VideoCallNavigator; VideoCallStateFactory is one Factory of that type.
   */
  private final Provider<VideoCallNavigator> navigatorProvider;

  private final Provider<SessionPersistenceHelper> sessionPersistenceHelperProvider;

  /**
   * Supplies a VideoCallMapper; VideoCallStateMachineFactory is one Factory of that type, and it
   * needs a VideoCallReporter provider of its own.
   */
  private final Provider<VideoCallMapper> videoCallMapperProvider;

  /**
   * Supplies a WebRtcMapper; VideoCallControllerFactory is one Factory of that type.
   */
  private final Provider<WebRtcMapper> webRtcMapperProvider;

  private final Provider<ForegroundTracker> foregroundTrackerProvider;

  /**
   * Supplies a plain Gson, unlike SharedLiveViewModel_Factory, whose gsonProvider yields a
   * LiveShareRpcMapper.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * ioSchedulerProvider and mainSchedulerProvider share type Scheduler, so only argument position keeps
   * them apart.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  /**
   * Supplies the eleventh and last constructor argument.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * Only stores the providers; none is called until get() or newInstance runs.
   */
  public VideoCallViewModelFactory(Provider<VideoCallReporter> videoCallReporterProvider,
      Provider<AppConfigHelper> appConfigHelperProvider, Provider<Context> contextProvider,
      Provider<VideoCallNavigator> navigatorProvider,
      Provider<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      Provider<VideoCallMapper> videoCallMapperProvider, Provider<WebRtcMapper> webRtcMapperProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider, Provider<Gson> gsonProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.videoCallReporterProvider = videoCallReporterProvider;
    this.appConfigHelperProvider = appConfigHelperProvider;
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.sessionPersistenceHelperProvider = sessionPersistenceHelperProvider;
    this.videoCallMapperProvider = videoCallMapperProvider;
    this.webRtcMapperProvider = webRtcMapperProvider;
    this.foregroundTrackerProvider = foregroundTrackerProvider;
    this.gsonProvider = gsonProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  /**
   * Static entry point equal to calling the constructor, taking the same eleven parameters in the
   * same order.
   */
  public static VideoCallViewModelFactory create(
      Provider<VideoCallReporter> videoCallReporterProvider,
      Provider<AppConfigHelper> appConfigHelperProvider, Provider<Context> contextProvider,
      Provider<VideoCallNavigator> navigatorProvider,
      Provider<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      Provider<VideoCallMapper> videoCallMapperProvider, Provider<WebRtcMapper> webRtcMapperProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider, Provider<Gson> gsonProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    return new VideoCallViewModelFactory(videoCallReporterProvider, appConfigHelperProvider, contextProvider, navigatorProvider, sessionPersistenceHelperProvider, videoCallMapperProvider, webRtcMapperProvider, foregroundTrackerProvider, gsonProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  /**
   * Static, so a manager can be built from providers without a factory object. The providers are
   * called left to right in parameter order, so one that throws leaves the rest uncalled and no
   * manager is made.
   */
  public static VideoCallManager newInstance(
      Provider<VideoCallReporter> videoCallReporterProvider,
      Provider<AppConfigHelper> appConfigHelperProvider, Provider<Context> contextProvider,
      Provider<VideoCallNavigator> navigatorProvider,
      Provider<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      Provider<VideoCallMapper> videoCallMapperProvider, Provider<WebRtcMapper> webRtcMapperProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider, Provider<Gson> gsonProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    return new VideoCallManager(videoCallReporterProvider.get(), appConfigHelperProvider.get(), contextProvider.get(), navigatorProvider.get(), sessionPersistenceHelperProvider.get(), videoCallMapperProvider.get(), webRtcMapperProvider.get(), foregroundTrackerProvider.get(), gsonProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

  /**
   * Delegates to newInstance with the stored fields, so the static path and this one build
   * managers the same way.
   */
  @Override
  public VideoCallManager get() {
    return newInstance(videoCallReporterProvider, appConfigHelperProvider, contextProvider, navigatorProvider, sessionPersistenceHelperProvider, videoCallMapperProvider, webRtcMapperProvider, foregroundTrackerProvider, gsonProvider, ioSchedulerProvider, mainSchedulerProvider);
  }
}
