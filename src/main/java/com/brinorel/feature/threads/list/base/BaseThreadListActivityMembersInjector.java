package com.brinorel.feature.threads.list.base;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import i.b;

/**
 * Generic over P so that one injector serves every BaseThreadListFragment subclass whatever its
 * presenter type.
 */
public final class BaseThreadListActivityMembersInjector<P extends ThreadListPresenter> implements b<BaseThreadListFragment<P>> {
  public static <P extends ThreadListPresenter> void injectSessionManager(
      BaseThreadListFragment<P> instance, AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  public static <P extends ThreadListPresenter> void injectPermissionHelper(
      BaseThreadListFragment<P> instance, RemoteConfigManager permissionHelper) {
    instance.featureConfigHelper = permissionHelper;
  }
}
