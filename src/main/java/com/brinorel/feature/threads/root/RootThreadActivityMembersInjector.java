/*
 * Static setters fill four fields of a RootThreadsComponent rather than of an activity. Each is a
 * bare assignment, so those fields must stay visible to this package and the last call wins.
 */
package com.brinorel.feature.threads.root;

import com.brinorel.core.PermissionManager;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.threads.ThreadsModule;
import com.brinorel.session.UserPreferences;
import dagger.MembersInjector;

public final class RootThreadActivityMembersInjector {
  public static void injectConfig(RootThreadsComponent instance, PermissionManager config) {
    instance.permissionManager = config;
  }

  public static void injectRepository(RootThreadsComponent instance,
      SessionPersistenceHelper repository) {
    instance.sessionPersistenceHelper = repository;
  }

  /**
   * The ThreadsModule is stored in threadsNavigator.
   */
  public static void injectTracker(RootThreadsComponent instance, ThreadsModule tracker) {
    instance.threadsNavigator = tracker;
  }

  /**
   * The UserPreferences is stored in the field named helper.
   */
  public static void injectImageLoader(RootThreadsComponent instance,
      UserPreferences imageLoader) {
    instance.helper = imageLoader;
  }
}
