/*
 * Injects app information and a header presenter into a LiveHeaderView through two independent
 * static field setters.
 */
package com.brinorel.feature.live.header;

import com.brinorel.config.AppInformation;

public final class LiveHeaderViewInjector {
  /**
   * Despite its name, this method stores AppInformation in the appInformation field.
   */
  public static void injectModel(LiveHeaderView instance, AppInformation appInformation) {
    instance.appInformation = appInformation;
  }

  public static void injectPresenter(LiveHeaderView instance, LiveHeaderContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
