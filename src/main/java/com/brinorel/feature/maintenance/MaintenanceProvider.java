/*
 * Supplies MaintenanceRouter objects through one shared, stateless factory instance. Each get call
 * builds a new router through createInstance, so no router is cached.
 */
package com.brinorel.feature.maintenance;

public final class MaintenanceProvider implements dagger.internal.Factory<MaintenanceRouter> {
  private static final MaintenanceProvider INSTANCE = new MaintenanceProvider();

  public static MaintenanceProvider getInstance() {
    return INSTANCE;
  }

  public static MaintenanceRouter createInstance() {
    return new MaintenanceRouter();
  }

  @Override
  public MaintenanceRouter get() {
    return createInstance();
  }
}
