/*
 * Three static setters copy dependencies into a NewMessageActivity: AppInformation into
 * appInformation, RemoteConfigManager into featureConfigHelper, and the SystemShareManager into
 * shareManager. Each is a bare assignment, so the last call wins.
 */
package com.brinorel.feature.threads.newmessage;

import com.brinorel.SystemShareManager;
import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import dagger.MembersInjector;

public final class NewMessageActivityMembersInjector {
  public static void injectSessionManager(NewMessageActivity instance,
      AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  public static void injectPermissionHelper(NewMessageActivity instance,
      RemoteConfigManager permissionHelper) {
    instance.featureConfigHelper = permissionHelper;
  }

  public static void injectViewModel(NewMessageActivity instance,
      SystemShareManager viewModel) {
    instance.shareManager = viewModel;
  }
}
