/*
 * Supplies MyContentNavigator objects through one shared, stateless factory instance. Each get
 * call builds a new navigator through createInstance, so none is cached.
 */
package com.brinorel.feature.mycontent;

public final class MyContentProvider implements dagger.internal.Factory<MyContentNavigator> {
  private static final MyContentProvider INSTANCE = new MyContentProvider();

  public static MyContentProvider getInstance() {
    return INSTANCE;
  }

  public static MyContentNavigator createInstance() {
    return new MyContentNavigator();
  }

  @Override
  public MyContentNavigator get() {
    return createInstance();
  }
}
