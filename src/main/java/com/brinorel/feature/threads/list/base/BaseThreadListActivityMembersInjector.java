/*
 * Static setters copy an AppInformation into appInformation and a RemoteConfigManager into
 * featureConfigHelper on a BaseThreadListFragment, whatever presenter type it uses.
 */
package com.brinorel.feature.threads.list.base;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import dagger.MembersInjector;

public final class BaseThreadListActivityMembersInjector<P extends ThreadListPresenter> {
  /**
   * Each method declares its own P, so the class's type parameter is never bound by these calls.
   */
  public static <P extends ThreadListPresenter> void injectSessionManager(
      BaseThreadListFragment<P> instance, AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  public static <P extends ThreadListPresenter> void injectPermissionHelper(
      BaseThreadListFragment<P> instance, RemoteConfigManager permissionHelper) {
    instance.featureConfigHelper = permissionHelper;
  }
}
