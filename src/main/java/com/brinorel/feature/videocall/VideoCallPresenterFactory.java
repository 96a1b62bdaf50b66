/*
 * Builds a new WebRtcConfigProvider on each get() or newInstance call from a UserPreferences and
 * an AppInformation, taken fresh from the two stored providers. create() and the constructor only
 * store those providers and call neither.
 */
package com.brinorel.feature.videocall;

import com.brinorel.config.AppInformation;
import com.brinorel.session.UserPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoCallPresenterFactory implements Factory<WebRtcConfigProvider> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AppInformation> appInformationProvider;

  public VideoCallPresenterFactory(Provider<UserPreferences> userPreferencesProvider,
      Provider<AppInformation> appInformationProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.appInformationProvider = appInformationProvider;
  }

  public static VideoCallPresenterFactory create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppInformation> appInformationProvider) {
    return new VideoCallPresenterFactory(userPreferencesProvider, appInformationProvider);
  }

  /**
   * UserPreferences is fetched and passed first, then AppInformation, matching the order of the
   * WebRtcConfigProvider constructor; if the first provider throws, the second is never called.
   */
  public static WebRtcConfigProvider newInstance(Provider<UserPreferences> userPreferencesProvider,
      Provider<AppInformation> appInformationProvider) {
    return new WebRtcConfigProvider(userPreferencesProvider.get(), appInformationProvider.get());
  }

  @Override
  public WebRtcConfigProvider get() {
    return newInstance(userPreferencesProvider, appInformationProvider);
  }
}
