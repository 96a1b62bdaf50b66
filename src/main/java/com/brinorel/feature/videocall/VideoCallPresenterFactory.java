package com.brinorel.feature.videocall;

import com.brinorel.config.AppInformation;
import com.brinorel.session.UserPreferences;
import i.c.c;
import n.a.a;

/**
 * Builds a new WebRtcConfigProvider per get() from the current UserPreferences and AppInformation.
 */
public final class VideoCallPresenterFactory implements c<WebRtcConfigProvider> {
  private final a<UserPreferences> userPreferencesProvider;

  private final a<AppInformation> appInformationProvider;

  public VideoCallPresenterFactory(a<UserPreferences> userPreferencesProvider,
      a<AppInformation> appInformationProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.appInformationProvider = appInformationProvider;
  }

  public static VideoCallPresenterFactory create(
      a<UserPreferences> userPreferencesProvider,
      a<AppInformation> appInformationProvider) {
    return new VideoCallPresenterFactory(userPreferencesProvider, appInformationProvider);
  }

  public static WebRtcConfigProvider newInstance(a<UserPreferences> userPreferencesProvider,
      a<AppInformation> appInformationProvider) {
    return new WebRtcConfigProvider(userPreferencesProvider.get(), appInformationProvider.get());
  }

  @Override
  public WebRtcConfigProvider get() {
    return newInstance(userPreferencesProvider, appInformationProvider);
  }
}
