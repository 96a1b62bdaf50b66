/*
 * Gives a HotShowContentFragment its SessionPersistenceHelper by assigning directly to the
 * fragment's field.
 */
package com.brinorel.feature.live.hotshow.content;

import com.brinorel.session.SessionPersistenceHelper;

public final class HotShowContentFragmentInjector {
  /**
   * The field is written without checks, so a null helper is stored as null.
   */
  public static void injectDependency(HotShowContentFragment instance,
      SessionPersistenceHelper sessionPersistenceHelper) {
    instance.sessionPersistenceHelper = sessionPersistenceHelper;
  }
}
