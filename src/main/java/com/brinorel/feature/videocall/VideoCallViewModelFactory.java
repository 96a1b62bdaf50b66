package com.brinorel.feature.videocall;

import android.content.Context;
import com.brinorel.image.ForegroundTracker;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;
import com.google.gson.f_2;
import i.c.c;
import l.a.v;
import n.a.a;

/**
 * Eleven providers feed VideoCallManager; get() resolves each one once per call, in constructor
 * order.
 */
public final class VideoCallViewModelFactory implements c<VideoCallManager> {
  private final a<VideoCallReporter> videoCallReporterProvider;

  private final a<AppConfigHelper> appConfigHelperProvider;

  private final a<Context> contextProvider;

  private final a<VideoCallNavigator> navigatorProvider;

  private final a<SessionPersistenceHelper> sessionPersistenceHelperProvider;

  private final a<VideoCallMapper> videoCallMapperProvider;

  private final a<WebRtcMapper> webRtcMapperProvider;

  private final a<ForegroundTracker> foregroundTrackerProvider;

  private final a<f_2> gsonProvider;

  /**
   * ioSchedulerProvider and mainSchedulerProvider share type v, so only argument position keeps
   * them apart.
   */
  private final a<v> ioSchedulerProvider;

  private final a<v> mainSchedulerProvider;

  public VideoCallViewModelFactory(a<VideoCallReporter> videoCallReporterProvider,
      a<AppConfigHelper> appConfigHelperProvider, a<Context> contextProvider,
      a<VideoCallNavigator> navigatorProvider,
      a<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      a<VideoCallMapper> videoCallMapperProvider, a<WebRtcMapper> webRtcMapperProvider,
      a<ForegroundTracker> foregroundTrackerProvider, a<f_2> gsonProvider,
      a<v> ioSchedulerProvider, a<v> mainSchedulerProvider) {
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

  public static VideoCallViewModelFactory create(
      a<VideoCallReporter> videoCallReporterProvider,
      a<AppConfigHelper> appConfigHelperProvider, a<Context> contextProvider,
      a<VideoCallNavigator> navigatorProvider,
      a<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      a<VideoCallMapper> videoCallMapperProvider, a<WebRtcMapper> webRtcMapperProvider,
      a<ForegroundTracker> foregroundTrackerProvider, a<f_2> gsonProvider,
      a<v> ioSchedulerProvider, a<v> mainSchedulerProvider) {
    return new VideoCallViewModelFactory(videoCallReporterProvider, appConfigHelperProvider, contextProvider, navigatorProvider, sessionPersistenceHelperProvider, videoCallMapperProvider, webRtcMapperProvider, foregroundTrackerProvider, gsonProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  public static VideoCallManager newInstance(
      a<VideoCallReporter> videoCallReporterProvider,
      a<AppConfigHelper> appConfigHelperProvider, a<Context> contextProvider,
      a<VideoCallNavigator> navigatorProvider,
      a<SessionPersistenceHelper> sessionPersistenceHelperProvider,
      a<VideoCallMapper> videoCallMapperProvider, a<WebRtcMapper> webRtcMapperProvider,
      a<ForegroundTracker> foregroundTrackerProvider, a<f_2> gsonProvider,
      a<v> ioSchedulerProvider, a<v> mainSchedulerProvider) {
    // Order must match the VideoCallManager constructor exactly; the two trailing v arguments
    // would still compile if swapped, but the schedulers would be reversed.
    return new VideoCallManager(videoCallReporterProvider.get(), appConfigHelperProvider.get(), contextProvider.get(), navigatorProvider.get(), sessionPersistenceHelperProvider.get(), videoCallMapperProvider.get(), webRtcMapperProvider.get(), foregroundTrackerProvider.get(), gsonProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

  @Override
  public VideoCallManager get() {
    return newInstance(videoCallReporterProvider, appConfigHelperProvider, contextProvider, navigatorProvider, sessionPersistenceHelperProvider, videoCallMapperProvider, webRtcMapperProvider, foregroundTrackerProvider, gsonProvider, ioSchedulerProvider, mainSchedulerProvider);
  }
}
